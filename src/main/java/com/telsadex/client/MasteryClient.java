/*
 * Hooks the avatar model into the client. On the mod bus it registers HakiAvatarModel's layer,
 * renderers for the AVATAR and DOMAIN entity types, and an AvatarLayer on each player renderer.
 * The nested Events class resets MasteryClientState on login and logout. While the local player
 * rides an AvatarEntity, it sends packed key flags to the server, and it draws a centered status
 * line from that player's snapshot.
 */
package com.telsadex.client;

import com.telsadex.mastery.AvatarEntity;
import com.telsadex.mastery.MasteryEntities;
import com.telsadex.network.TelsaDexNetwork;
import com.telsadex.network.MasteryPackets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "crafttale", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class MasteryClient {

    @SubscribeEvent
    public static void layers(EntityRenderersEvent.RegisterLayerDefinitions e) {
        e.registerLayerDefinition(HakiAvatarModel.LAYER, HakiAvatarModel::create);
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
        e.registerEntityRenderer(MasteryEntities.AVATAR.get(), ConstructRenderer::new);
        e.registerEntityRenderer(MasteryEntities.DOMAIN.get(), DomainRenderer::new);
    }

    @SubscribeEvent
    public static void playerLayers(EntityRenderersEvent.AddLayers e) {
        for (String skin : e.getSkins()) {
            LivingEntityRenderer<? extends Player, ? extends EntityModel<? extends Player>> renderer = e.getSkin(skin);
            // Only PlayerRenderer instances receive the layer; any other skin renderer is skipped.
            if (renderer instanceof PlayerRenderer player) player.m_115326_(new AvatarLayer(player, e.getEntityModels()));
        }
    }

    @Mod.EventBusSubscriber(modid = "crafttale", value = Dist.CLIENT)
    public static final class Events {
        /**
         * Last flag set sent. -1 never equals a packed value (0 to 63), so a reset forces a send
         * on the next tick.
         */
        private static int previous = -1;

        @SubscribeEvent public static void logout(ClientPlayerNetworkEvent.LoggingOut e) { MasteryClientState.clear(); previous = -1; }
        @SubscribeEvent public static void login(ClientPlayerNetworkEvent.LoggingIn e) { MasteryClientState.clear(); previous = -1; }

        @SubscribeEvent
        public static void tick(TickEvent.ClientTickEvent e) {
            // Handling only the END phase sends at most one packet per tick.
            if (e.phase != TickEvent.Phase.END) return;
            Minecraft mc = Minecraft.m_91087_();
            // Resetting previous here means the first tick back on an avatar sends at once.
            if (mc.f_91074_ == null || !(mc.f_91074_.m_20202_() instanceof AvatarEntity avatar)) { previous = -1; return; }
            // held key states packed as bit flags
            int flags = 0;
            // Keys are read only when f_91080_ is null; otherwise 0 is sent as if no key were
            // held.
            if (mc.f_91080_ == null) {
                Options keys = mc.f_91066_;
                if (keys.f_92085_.m_90857_()) flags |= 1;
                if (keys.f_92087_.m_90857_()) flags |= 2;
                if (keys.f_92086_.m_90857_()) flags |= 4;
                if (keys.f_92088_.m_90857_()) flags |= 8;
                if (keys.f_92089_.m_90857_()) flags |= 16;
                if (keys.f_92091_.m_90857_()) flags |= 32;
            }
            // Sends on any change, and also on every 5th value of f_19797_ as a repeat. For
            // example, holding the first and third keys gives 1 | 4 = 5.
            if (flags != previous || mc.f_91074_.f_19797_ % 5 == 0) {
                TelsaDexNetwork.CHANNEL.sendToServer(new MasteryPackets.Input(avatar.m_19879_(), flags));
                previous = flags;
            }
        }

        @SubscribeEvent
        public static void hud(RenderGuiEvent.Post e) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;
            MasteryClientState.Snapshot s = MasteryClientState.get(mc.f_91074_.m_20148_());
            long now = mc.f_91073_.m_46467_();
            int y = mc.m_91268_().m_85446_() - 66;
            String text = "";
            if (s.charges() > 0) text += "PARRY " + s.charges() + "  ";
            if (s.form() > 0) text += "AVATAR " + s.form() + "  ";
            // Remaining ticks become whole seconds rounded up: 21 ticks give (21 + 19) / 20 = 2,
            // and 20 give 1.
            if (s.domainUntil() > now) text += "DOMAIN " + ((s.domainUntil() - now + 19) / 20) + "s";
            if (text.isEmpty()) return;
            // Centers the text on the width from m_85445_. The box drawn next pads it by 5 on each
            // side and spans y - 4 to y + 12.
            int x = (mc.m_91268_().m_85445_() - mc.f_91062_.m_92895_(text)) / 2;
            e.getGuiGraphics().m_280509_(x - 5, y - 4, x + mc.f_91062_.m_92895_(text) + 5, y + 12, 0xB0101018);
            e.getGuiGraphics().m_280056_(mc.f_91062_, text, x, y, 0xFFFF707D, false);
        }
    }
}
