// Stand-in for Minecraft's ParticleType (not the real game code): a registered kind of particle.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {

    public ParticleType(boolean overrideLimiter) { }
}
