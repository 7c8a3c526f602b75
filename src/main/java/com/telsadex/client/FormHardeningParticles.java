/*
 * Registers the client particle for the SHARD type from FormHardeningVisuals: a full-bright
 * spinning sprite that fades out over its lifetime and is skipped when very close to the camera.
 * Each spawn becomes one Shard built with the registered sprite set. It matches DashParticles
 * apart from a longer life, a smaller size range and a tighter camera cutoff.
 */
package com.telsadex.client;

import com.telsadex.hardening.FormHardeningVisuals;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "crafttale", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class FormHardeningParticles {
    @SubscribeEvent
    public static void register(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(FormHardeningVisuals.SHARD.get(),
                sprites -> (type, level, x, y, z, dx, dy, dz) -> new Shard(level, x, y, z, dx, dy, dz, sprites));
    }

    private static final class Shard extends TextureSheetParticle {
        Shard(ClientLevel level, double x, double y, double z, double dx, double dy, double dz, SpriteSet sprites) {
            super(level, x, y, z, dx, dy, dz);
            // Velocity is taken straight from the spawn arguments, so the spawning code alone sets
            // drift direction and speed.
            this.f_107215_ = dx;
            this.f_107216_ = dy;
            this.f_107217_ = dz;
            this.f_172258_ = 0.85F;
            this.f_107226_ = 0.02F;
            this.f_107219_ = false;
            // Lifetime starts at 18 ticks plus a random draw bounded by 10, double the dash
            // shard's base.
            this.f_107225_ = 18 + this.f_107223_.m_188503_(10);
            // f_107663_ starts at 0.065 plus a random float times 0.055, below the dash shard's
            // 0.10 base.
            this.f_107663_ = 0.065F + this.f_107223_.m_188501_() * 0.055F;
            this.f_107231_ = this.f_107204_ = this.f_107223_.m_188501_() * 6.28F;
            m_108335_(sprites);
        }

        @Override
        public void m_5989_() {
            // The angle is saved before the tick and advanced after it, so the two fields differ
            // by 0.12 once a tick has run.
            this.f_107204_ = this.f_107231_;
            super.m_5989_();
            this.f_107231_ += 0.12F;
            // With a lifetime of 20, age 5 gives 0.75 and age 20 gives 0; max holds it at 0 beyond
            // that.
            this.f_107230_ = Math.max(0.0F, 1.0F - (float) this.f_107224_ / this.f_107225_);
        }

        @Override
        public int m_6355_(float partialTick) {
            // Returns the packed full-bright constant, so brightness does not depend on the light
            // where the shard is.
            return 15728880;
        }

        @Override
        public void m_5744_(VertexConsumer vertices, Camera camera, float partialTick) {
            Vec3 position = new Vec3(
                    Mth.m_14139_(partialTick, this.f_107209_, this.f_107212_),
                    Mth.m_14139_(partialTick, this.f_107210_, this.f_107213_),
                    Mth.m_14139_(partialTick, this.f_107211_, this.f_107214_));
            // Skips drawing when m_82557_ between the camera and the interpolated position is
            // below 0.64, a smaller cutoff than the dash shard's 2.25.
            if (camera.m_90583_().m_82557_(position) < 0.64D) return;
            super.m_5744_(vertices, camera, partialTick);
        }

        @Override
        public ParticleRenderType m_7556_() {
            return ParticleRenderType.f_107431_;
        }
    }
}
