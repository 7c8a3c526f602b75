package com.telsadex.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side event handlers for the Raft ability.
 *
 * <p>Clears {@link ClientRaftState} on login and logout so raft flags from a
 * previous session never carry over into the next one.</p>
 */
@Mod.EventBusSubscriber(modid = "crafttale", value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientRaftEvents {

    private ClientRaftEvents() {}

    /**
     * Both login and logout clear the state, so a new session starts empty even if the previous
     * session left raft entries behind.
     */
    @SubscribeEvent
    public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        ClientRaftState.clear();
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientRaftState.clear();
    }
}
