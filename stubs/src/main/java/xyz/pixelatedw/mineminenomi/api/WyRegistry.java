// Stand-in for Mine Mine no Mi's WyRegistry (not the real code): the ability and fighting style registries, served by Forge's RegistryManager.
package xyz.pixelatedw.mineminenomi.api;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;

public final class WyRegistry {
    public static final class Keys {
        public static final ResourceKey<Registry<AbilityCore<?>>> ABILITIES = ResourceKey.m_135788_(new ResourceLocation("mineminenomi", "abilities"));
        public static final ResourceKey<Registry<FightingStyle>> FIGHTING_STYLES = ResourceKey.m_135788_(new ResourceLocation("mineminenomi", "fighting_styles"));
    }

    public static final Supplier<IForgeRegistry<AbilityCore<?>>> ABILITIES = () -> RegistryManager.get(Keys.ABILITIES);
    public static final Supplier<IForgeRegistry<FightingStyle>> FIGHTING_STYLES = () -> RegistryManager.get(Keys.FIGHTING_STYLES);

    private WyRegistry() { }
}
