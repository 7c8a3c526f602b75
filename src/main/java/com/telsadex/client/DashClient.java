/*
 * Turns movement-key input into dash intents on the client. The server pushes a DashSyncPacket,
 * which is kept only when it names the local player. At the end of each client tick, if that state
 * is visible and armed and the client checks pass, key presses are packed into bitmasks and run
 * through a DoubleTapTracker, and any non-zero intent goes to the server as a DashInputPacket.
 */
package com.telsadex.client;

import com.telsadex.dash.DoubleTapTracker;
import com.telsadex.network.DashInputPacket;
import com.telsadex.network.DashSyncPacket;
import com.telsadex.network.TelsaDexNetwork;

import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "crafttale", value = Dist.CLIENT)
public final class DashClient {
    /**
     * Null until the first matching sync and again after logout; tick treats null as disarmed.
     */
    private static DashSyncPacket state;
    private static final DoubleTapTracker taps = new DoubleTapTracker();

    public static void receive(DashSyncPacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(packet.player())) {
            state = packet;
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Resetting the tracker keeps a half-finished double tap from carrying into the next
        // session.
        state = null;
        taps.reset();
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        KeyMapping[] keys = {mc.f_91066_.f_92085_, mc.f_91066_.f_92087_, mc.f_91066_.f_92086_, mc.f_91066_.f_92088_, mc.f_91066_.f_92089_};
        if (state == null || !state.visible() || !state.armed() || mc.f_91074_ == null || mc.f_91073_ == null
                || mc.f_91080_ != null || mc.m_91104_() || !mc.m_91302_() || !mc.f_91074_.m_6084_()) {
            // Resetting and reading off the queued presses whenever input is blocked means a tap
            // before a pause or an open screen cannot pair with one after it.
            taps.reset();
            for (KeyMapping key : keys) {
                while (key.m_90859_()) {
                }
            }
            return;
        }

        // Bit i is set for key i of the array below, so the same bit positions apply to clicks and
        // doubles; keys 0 and 3 held gives 1 | 8 = 9.
        int held = (mc.f_91066_.f_92085_.m_90857_() ? 1 : 0) | (mc.f_91066_.f_92087_.m_90857_() ? 2 : 0)
                | (mc.f_91066_.f_92086_.m_90857_() ? 4 : 0) | (mc.f_91066_.f_92088_.m_90857_() ? 8 : 0)
                | (mc.f_91066_.f_92089_.m_90857_() ? 16 : 0);
        int clicks = 0;
        int doubles = 0;
        for (int index = 0; index < keys.length; index++) {
            int presses = 0;
            // Calls m_90859_ until it returns false and counts each true, so every press queued
            // since the last tick is consumed; two presses of key 2 set bit 4 in both clicks and
            // doubles.
            while (keys[index].m_90859_()) {
                presses++;
            }
            if (presses >= 1) {
                clicks |= 1 << index;
            }
            if (presses >= 2) {
                doubles |= 1 << index;
            }
        }
        // Util.m_137550_() is passed as the time value for sample.
        int intent = taps.sample(held, clicks, doubles, Util.m_137550_());
        // An intent of 0 means there is nothing to send, so idle ticks produce no packet.
        if (intent != 0) {
            TelsaDexNetwork.CHANNEL.sendToServer(new DashInputPacket(intent));
        }
    }
}
