/*
 * Builds a sphere from latitude and longitude quads around the domain entity, using the entity's
 * radius at partialTick. sphere is public and static, so it needs only a stack, buffers and
 * radius, not a DomainEntity. Each quad gets four vertex calls, and vertex turns two angles into a
 * unit direction that serves both as the scaled position and as the normal.
 */
package com.telsadex.client;

import com.telsadex.mastery.DomainEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the {@link DomainEntity} as a full-bright translucent red sphere
 * of the entity's current radius.
 */
public final class DomainRenderer extends EntityRenderer<DomainEntity> {
    public static final ResourceLocation TEXTURE =
            new ResourceLocation("crafttale", "textures/entity/haki_domain.png");

    public DomainRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(DomainEntity entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light) {
        float radius = entity.radius(partialTick);
        sphere(poseStack, buffers, radius, entity.f_19797_ + partialTick);
    }

    public static void sphere(PoseStack poseStack, MultiBufferSource buffers, float radius, float age) {
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_234338_(TEXTURE));
        // 20 rows by 40 columns gives 800 quads and 3200 vertices per call.
        int latSegments = 20;
        int lonSegments = 40;
        for (int lat = 0; lat < latSegments; lat++) {
            for (int lon = 0; lon < lonSegments; lon++) {
                // theta runs from 0 at the +y pole to PI and phi runs a full turn; on row 0 both
                // theta0 vertices sit on the pole, so those quads collapse to triangles.
                double theta0 = Math.PI * lat / latSegments;
                double theta1 = Math.PI * (lat + 1) / latSegments;
                double phi0 = 2.0D * Math.PI * lon / lonSegments;
                double phi1 = 2.0D * Math.PI * (lon + 1) / lonSegments;
                // Every 4th latitude row and 5th longitude column is drawn brighter than the faint fill.
                float alpha = ((lat % 4 == 0) || (lon % 5 == 0)) ? 0.25F : 0.075F;
                // The order theta0/phi0, theta1/phi0, theta1/phi1, theta0/phi1 walks each quad's
                // edge without crossing it.
                vertex(poseStack, consumer, radius, theta0, phi0, alpha);
                vertex(poseStack, consumer, radius, theta1, phi0, alpha);
                vertex(poseStack, consumer, radius, theta1, phi1, alpha);
                vertex(poseStack, consumer, radius, theta0, phi1, alpha);
            }
        }
    }

    /**
     * x, y, z lie on the unit sphere, for example theta PI/2 and phi 0 give (1, 0, 0), which is
     * scaled by radius for the position and passed unscaled as the normal.
     */
    private static void vertex(PoseStack poseStack, VertexConsumer consumer, float radius, double theta, double phi, float alpha) {
        float x = (float)(Math.sin(theta) * Math.cos(phi));
        float y = (float)Math.cos(theta);
        float z = (float)(Math.sin(theta) * Math.sin(phi));
        // UVs are phi over 2PI and theta over PI, each in 0..1; the colour is fixed at (1, 0.06,
        // 0.13), and only alpha changes between the bright and faint cells.
        consumer.m_252986_(poseStack.m_85850_().m_252922_(), x * radius, y * radius, z * radius)
                .m_85950_(1.0F, 0.06F, 0.13F, alpha)
                .m_7421_((float)(phi / Math.PI / 2.0D), (float)(theta / Math.PI))
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(poseStack.m_85850_().m_252943_(), x, y, z)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(DomainEntity entity) {
        return TEXTURE;
    }
}
