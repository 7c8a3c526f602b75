// Stand-in for Minecraft's SingleQuadParticle (not the real game code): only the members this mod calls.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** A particle drawn as one square of side 2 * quad size, rolled about the view axis, relative to the camera. */
public abstract class SingleQuadParticle extends Particle {
    /** Half the side of the quad. */
    protected float f_107663_ = 0.1F;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        super(level, x, y, z, dx, dy, dz);
    }

    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTick) {
        Vec3 cam = camera.m_90583_();
        float x = (float) (Mth.m_14139_(partialTick, f_107209_, f_107212_) - cam.f_82479_);
        float y = (float) (Mth.m_14139_(partialTick, f_107210_, f_107213_) - cam.f_82480_);
        float z = (float) (Mth.m_14139_(partialTick, f_107211_, f_107214_) - cam.f_82481_);
        float roll = f_107204_ + (f_107231_ - f_107204_) * partialTick;
        float cos = (float) Math.cos(roll), sin = (float) Math.sin(roll);
        float[][] corners = {{-1, -1}, {-1, 1}, {1, 1}, {1, -1}};
        int light = m_6355_(partialTick);
        for (float[] c : corners) {
            float cx = (c[0] * cos - c[1] * sin) * f_107663_;
            float cy = (c[0] * sin + c[1] * cos) * f_107663_;
            buffer.vertex(x + cx, y + cy, z).m_7421_((c[0] + 1) / 2, (c[1] + 1) / 2)
                    .m_85950_(1.0F, 1.0F, 1.0F, f_107230_).m_85969_(light).m_5752_();
        }
    }
}
