// Stand-in for Forge's ForgeRegistries (not the real Forge code): the game registries the mod uses.
package net.minecraftforge.registries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;

public final class ForgeRegistries {
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = RegistryManager.named("mob_effect");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = RegistryManager.named("entity_type");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = RegistryManager.named("particle_type");

    private ForgeRegistries() { }
}
