// Stand-in for Minecraft's Particle (not the real game code): only the members this mod calls.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/** A client particle: position, motion, age and lifetime; moves and ages each tick. */
public abstract class Particle {
    protected final ClientLevel f_107208_;
    /** Previous position. */
    protected double f_107209_, f_107210_, f_107211_;
    /** Position. */
    protected double f_107212_, f_107213_, f_107214_;
    /** Motion. */
    protected double f_107215_, f_107216_, f_107217_;
    /** Collides with blocks (not simulated here). */
    protected boolean f_107219_ = true;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    /** Age and lifetime in ticks. */
    protected int f_107224_, f_107225_;
    /** Gravity factor. */
    protected float f_107226_;
    protected float f_107230_ = 1.0F;
    /** Roll and previous roll. */
    protected float f_107231_, f_107204_;
    /** Motion factor kept per tick. */
    protected float f_172258_ = 0.98F;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        this.f_107208_ = level;
        this.f_107209_ = this.f_107212_ = x;
        this.f_107210_ = this.f_107213_ = y;
        this.f_107211_ = this.f_107214_ = z;
        this.f_107215_ = dx;
        this.f_107216_ = dy;
        this.f_107217_ = dz;
        this.f_107225_ = 20;
    }

    /** One tick: remember the position, age (removed at its lifetime), fall, move, slow down. */
    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            removed = true;
            return;
        }
        f_107216_ -= 0.04D * f_107226_;
        f_107212_ += f_107215_;
        f_107213_ += f_107216_;
        f_107214_ += f_107217_;
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
    }

    /** Packed light at the particle (plain: full sky light, no block light). */
    public int m_6355_(float partialTick) {
        return 15 << 20;
    }

    public abstract void m_5744_(VertexConsumer buffer, Camera camera, float partialTick);

    public abstract ParticleRenderType m_7556_();

    public boolean isAlive() {
        return !removed;
    }

    public float alpha() {
        return f_107230_;
    }
}
