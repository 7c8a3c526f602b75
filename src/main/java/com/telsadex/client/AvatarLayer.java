/*
 * Draws the shared HakiAvatarModel as an extra layer on players whose synced snapshot reports form
 * 1, 2 or 3. The model is baked once in the constructor from HakiAvatarModel.LAYER, then posed and
 * rendered every frame from the player's MasteryClientState snapshot. Form 4 is handled by
 * ConstructRenderer, which poses the same model on a separate entity.
 */
package com.telsadex.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;

public final class AvatarLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private final HakiAvatarModel model;

    public AvatarLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent, EntityModelSet models) {
        super(parent);
        this.model = new HakiAvatarModel(models.m_171103_(HakiAvatarModel.LAYER));
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int light, AbstractClientPlayer entity, float limbAngle, float limbDistance, float partialTick, float bob, float yaw, float pitch) {
        MasteryClientState.Snapshot state = MasteryClientState.get(entity.m_20148_());
        // Any form outside 1..3 draws nothing on this layer.
        if (state.form() < 1 || state.form() > 3) {
            return;
        }
        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, 5.625D, 0.0D);
        poseStack.m_85841_(1.1F, 1.1F, 1.1F);
        // The attack clock is game time plus partialTick minus attackAt; an attack at tick 1000
        // seen at tick 1003 with partialTick 0.5 gives 3.5. The trailing argument is fixed at 0
        // here, whereas ConstructRenderer derives it from the entity's m_20184_ value.
        this.model.pose(state.form(), bob, state.attackKind(), entity.m_9236_().m_46467_() + partialTick - state.attackAt(), 0.0F);
        // Uses ConstructRenderer's texture and the same light constant, with 0.32 as the last tint
        // argument where the construct uses 0.38.
        this.model.m_7695_(poseStack, buffers.m_6299_(RenderType.m_234338_(ConstructRenderer.TEXTURE)), 15728880, OverlayTexture.f_118083_, 1.0F, 0.25F, 0.30F, 0.32F);
        poseStack.m_85849_();
    }
}
