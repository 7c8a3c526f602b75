// Stand-in for Minecraft's PlayerRenderer (not the real game code): only the members this mod calls.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

/** Draws client players with the player model. */
public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(new ResourceLocation("minecraft", "player"), "main");
    public static final ModelLayerLocation LAYER_SLIM = new ModelLayerLocation(new ResourceLocation("minecraft", "player_slim"), "main");
    private static final ResourceLocation SKIN = new ResourceLocation("minecraft", "textures/entity/player.png");

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new PlayerModel<>(context.m_174023_(slim ? LAYER_SLIM : LAYER), slim), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer entity) {
        // Every player gets this one fixed texture, whereas the game's renderer returns each
        // player's own skin.
        return SKIN;
    }
}
