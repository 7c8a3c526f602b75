/*
 * Registers two simple particle types under the crafttale namespace and plays a Form Hardening
 * burst at a server player. burst spawns SHARD particles around the player's middle and plays a
 * sound. The impact variant is denser and faster and uses a different, higher-pitched sound than
 * the arming variant.
 */
package com.telsadex.hardening;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class FormHardeningVisuals {
    /**
     * SHARD.get() and DASH.get() resolve only after PARTICLES has been registered on the mod event
     * bus.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "crafttale");
    public static final RegistryObject<SimpleParticleType> SHARD = PARTICLES.register("form_hardening_shard", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> DASH = PARTICLES.register("haki_dash_streak", () -> new SimpleParticleType(false));

    public static void burst(ServerPlayer p, boolean impact) {
        // Impact bursts send 24 particles with a final value of 0.18, instead of 14 and 0.06. The
        // spread offsets scale with the player's dimensions.
        p.m_284548_().m_8767_(SHARD.get(), p.m_20185_(), p.m_20186_() + p.m_20206_() * 0.55, p.m_20189_(),
                impact ? 24 : 14, p.m_20205_() * 0.5, p.m_20206_() * 0.3, p.m_20205_() * 0.5, impact ? 0.18 : 0.06);
        // Volume stays at 0.8 in both cases. The impact sound is pitched at 1.3, against 0.9 for
        // arming.
        p.m_284548_().m_5594_(null, p.m_20183_(), impact ? SoundEvents.f_12514_ : SoundEvents.f_11679_,
                SoundSource.PLAYERS, 0.8F, impact ? 1.3F : 0.9F);
    }
    private FormHardeningVisuals() { }
}
