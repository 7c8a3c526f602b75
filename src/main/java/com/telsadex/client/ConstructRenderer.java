/*
 * Renders the AvatarEntity as the form-4 pose of HakiAvatarModel, reading animation state from the
 * entity's owner rather than from the entity itself. TEXTURE is public because AvatarLayer draws
 * with it too. Each frame rotates by yaw, scales, poses from the owner snapshot and renders, then
 * restores the stack before the base renderer runs.
 */
package com.telsadex.client;

import com.telsadex.mastery.AvatarEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class ConstructRenderer extends EntityRenderer<AvatarEntity> {
    public static final ResourceLocation TEXTURE = new ResourceLocation("crafttale", "textures/entity/haki_construct.png");
    private final HakiAvatarModel model;

    public ConstructRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new HakiAvatarModel(context.m_174023_(HakiAvatarModel.LAYER));
        // Sets the inherited f_114477_ to 1.2.
        this.f_114477_ = 1.2F;
    }

    @Override
    public void m_7392_(AvatarEntity entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light) {
        MasteryClientState.Snapshot state = MasteryClientState.get(entity.ownerId());
        poseStack.m_85836_();
        // The angle is 180 minus yaw: yaw 90 gives 90, yaw 0 gives 180.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - yaw));
        // The negative y and z factors mirror the model on those axes while scaling all three by
        // 1.35.
        poseStack.m_85841_(1.35F, -1.35F, -1.35F);
        // The last argument is m_165924_ of m_20184_, tripled and capped at 1: 0.2 gives 0.6, and
        // 0.5 or more gives 1.0.
        this.model.pose(4, entity.f_19797_ + partialTick, state.attackKind(), entity.m_9236_().m_46467_() + partialTick - state.attackAt(), (float)Math.min(1.0D, entity.m_20184_().m_165924_() * 3.0D));
        this.model.m_7695_(poseStack, buffers.m_6299_(RenderType.m_234338_(TEXTURE)), 15728880, OverlayTexture.f_118083_, 1.0F, 0.25F, 0.30F, 0.38F);
        poseStack.m_85849_();
        // Runs after the stack is restored, so the base renderer sees the caller's unmodified
        // pose.
        super.m_7392_(entity, yaw, partialTick, poseStack, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(AvatarEntity entity) {
        return TEXTURE;
    }
}
