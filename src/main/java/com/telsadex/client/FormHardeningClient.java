/*
 * Keeps the latest FormHardeningSyncPacket for the local player and maps its charge count to one
 * of four ability icon textures, dropping the state on logout.
 */
package com.telsadex.client;

import com.telsadex.network.FormHardeningSyncPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "crafttale", value = Dist.CLIENT)
public final class FormHardeningClient {
    private static FormHardeningSyncPacket state;

    public static void receive(FormHardeningSyncPacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        // Packets naming another player's UUID are ignored.
        if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(packet.player())) {
            state = packet;
        }
    }

    public static ResourceLocation icon() {
        // A null state shows 3 charges, and other values are clamped to 0..3, so 5 gives
        // form_hardening_3.png and -1 gives form_hardening_0.png.
        int charges = state == null ? 3 : Math.max(0, Math.min(3, state.charges()));
        return ResourceLocation.fromNamespaceAndPath("crafttale",
                "textures/abilities/form_hardening_" + charges + ".png");
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        state = null;
    }
}
