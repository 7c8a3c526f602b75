// Stand-in for Minecraft's DustParticleOptions (not the real game code): a coloured dust particle of a scale.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    public final Vector3f color;
    public final float scale;

    public DustParticleOptions(Vector3f color, float scale) { this.color = color; this.scale = scale; }
    @Override public ParticleType<DustParticleOptions> m_6012_() { return ParticleTypes.f_123811_; }
}
