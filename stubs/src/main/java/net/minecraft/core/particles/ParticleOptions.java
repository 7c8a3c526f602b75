// Stand-in for Minecraft's ParticleOptions (not the real game code): a particle with its settings.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> m_6012_();
}
