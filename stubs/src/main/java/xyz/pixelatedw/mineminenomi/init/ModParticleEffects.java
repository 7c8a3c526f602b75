// Stand-in for Mine Mine no Mi's particle effects (not the real code).
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Supplier;

import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;
import xyz.pixelatedw.mineminenomi.particles.effects.haki.HaoshokuHakiParticleEffect;

public final class ModParticleEffects {
    private static final ParticleEffect HAOSHOKU = new HaoshokuHakiParticleEffect();
    public static final Supplier<ParticleEffect> HAOSHOKU_HAKI = () -> HAOSHOKU;

    private ModParticleEffects() { }
}
