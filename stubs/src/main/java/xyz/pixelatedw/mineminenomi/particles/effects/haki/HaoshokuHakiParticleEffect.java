// Stand-in for Mine Mine no Mi's haoshoku haki particle effect (not the real code).
package xyz.pixelatedw.mineminenomi.particles.effects.haki;

import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;

public class HaoshokuHakiParticleEffect extends ParticleEffect {
    public static class Details extends ParticleEffect.Details { }
}
