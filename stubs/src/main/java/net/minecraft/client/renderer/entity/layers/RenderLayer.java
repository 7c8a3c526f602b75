// Stand-in for Minecraft's RenderLayer (not the real game code): only the members this mod calls.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.Entity;

/** Extra drawing on top of an entity renderer's model. */
public abstract class RenderLayer<T extends Entity, M extends EntityModel<T>> {
    private final RenderLayerParent<T, M> renderer;

    public RenderLayer(RenderLayerParent<T, M> renderer) {
        this.renderer = renderer;
    }

    public RenderLayerParent<T, M> parent() {
        return renderer;
    }

    /** Draws the layer for one entity. */
    public abstract void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int light, T entity, float limbAngle,
                                 float limbDistance, float partialTick, float bob, float yaw, float pitch);
}
