// Stand-in for Minecraft's ParticleTypes (not the real game code): the vanilla particle types this mod names.
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() { }
    public static final ParticleType<DustParticleOptions> f_123811_ = new ParticleType<>(false);
    public static final SimpleParticleType f_123797_ = new SimpleParticleType(false);
}
