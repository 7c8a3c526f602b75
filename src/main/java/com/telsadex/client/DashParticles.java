/*
 * Registers the client particle for the DASH type from FormHardeningVisuals: a full-bright,
 * spinning sprite that fades over its life and is hidden near the camera. The provider lambda
 * builds one Shard per spawn with the sprite set handed over at registration. The class mirrors
 * FormHardeningParticles except for lifetime, size and the near-camera cutoff.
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
public final class DashParticles {
    @SubscribeEvent
    public static void register(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(FormHardeningVisuals.DASH.get(),
                sprites -> (type, level, x, y, z, dx, dy, dz) -> new Shard(level, x, y, z, dx, dy, dz, sprites));
    }

    /**
     * Private because only the registered provider above creates it.
     */
    private static final class Shard extends TextureSheetParticle {
        Shard(ClientLevel level, double x, double y, double z, double dx, double dy, double dz, SpriteSet sprites) {
            super(level, x, y, z, dx, dy, dz);
            // Velocity fields are set straight from the spawn arguments, so the caller's dx, dy,
            // dz are used as given.
            this.f_107215_ = dx;
            this.f_107216_ = dy;
            this.f_107217_ = dz;
            this.f_172258_ = 0.85F;
            this.f_107226_ = 0.02F;
            this.f_107219_ = false;
            // Base lifetime is 9 ticks plus a random draw bounded by 5, half the 18-tick base of
            // FormHardeningParticles.
            this.f_107225_ = 9 + this.f_107223_.m_188503_(5);
            this.f_107663_ = 0.10F + this.f_107223_.m_188501_() * 0.05F;
            // Both angle fields start at the same random value below 6.28, so there is no
            // difference between them before the first tick.
            this.f_107231_ = this.f_107204_ = this.f_107223_.m_188501_() * 6.28F;
            m_108335_(sprites);
        }

        @Override
        public void m_5989_() {
            // Copying the current angle into f_107204_ before advancing keeps the pair exactly
            // 0.12 apart after every tick.
            this.f_107204_ = this.f_107231_;
            super.m_5989_();
            this.f_107231_ += 0.12F;
            // Fades linearly as f_107224_ approaches the lifetime: 6 of 12 gives 0.5; max keeps it
            // from dropping below 0 if the age passes the lifetime.
            this.f_107230_ = Math.max(0.0F, 1.0F - (float) this.f_107224_ / this.f_107225_);
        }

        @Override
        public int m_6355_(float partialTick) {
            // Same full-bright light constant as the renderers, so shard brightness does not
            // depend on the light where it is.
            return 15728880;
        }

        @Override
        public void m_5744_(VertexConsumer vertices, Camera camera, float partialTick) {
            Vec3 position = new Vec3(
                    Mth.m_14139_(partialTick, this.f_107209_, this.f_107212_),
                    Mth.m_14139_(partialTick, this.f_107210_, this.f_107213_),
                    Mth.m_14139_(partialTick, this.f_107211_, this.f_107214_));
            // Compares m_82557_ from the camera to the interpolated position against 2.25, so
            // shards that close to the viewer are not drawn; FormHardeningParticles uses 0.64.
            if (camera.m_90583_().m_82557_(position) < 2.25D) {
                return;
            }
            super.m_5744_(vertices, camera, partialTick);
        }

        @Override
        public ParticleRenderType m_7556_() {
            return ParticleRenderType.f_107431_;
        }
    }
}
