/*
 * Owns the mod's single SimpleChannel, registers seven message types on it with fixed ids and
 * directions, and offers two helpers that send raft visibility updates. register must run before
 * any of these packets is sent or received, and the ids 0 to 6 must match on client and server.
 * Peers connect on this channel only when both report the same protocol string.
 */
package com.telsadex.network;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class TelsaDexNetwork {
    /**
     * Both acceptance predicates compare against this string exactly, so a peer built with a
     * different string refuses the channel.
     */
    private static final String PROTOCOL_VERSION = "4.7.0";

    /**
     * The channel's name is crafttale:main, which both sides must share.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("crafttale", "main"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    /** Message id of the raft visual sync. */
    private static final int ID_RAFT_SYNC = 0;

    private TelsaDexNetwork() {}

    /**
     * The id written on the wire picks the decoder, so each must stay unique and identical on both
     * sides; the direction limits which side may receive each message.
     */
    public static void register() {
        CHANNEL.registerMessage(6, DashInputPacket.class, DashInputPacket::encode, DashInputPacket::decode, DashInputPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(5, DashSyncPacket.class, DashSyncPacket::encode, DashSyncPacket::decode, DashSyncPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(4, FormHardeningSyncPacket.class, FormHardeningSyncPacket::encode, FormHardeningSyncPacket::decode, FormHardeningSyncPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(3, FormBreakerHeadPacket.class, FormBreakerHeadPacket::encode, FormBreakerHeadPacket::decode, FormBreakerHeadPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(1, MasteryPackets.Sync.class, MasteryPackets.Sync::encode, MasteryPackets.Sync::decode, MasteryPackets.Sync::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(2, MasteryPackets.Input.class, MasteryPackets.Input::encode, MasteryPackets.Input::decode, MasteryPackets.Input::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(ID_RAFT_SYNC, RaftSyncPacket.class, RaftSyncPacket::encode, RaftSyncPacket::decode,
            RaftSyncPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    public static void syncRaftToTrackers(Entity subject, boolean active) {
        if (subject.m_9236_().m_5776_()) return;
        // TRACKING_ENTITY_AND_SELF reaches every player tracking the subject, plus the subject
        // itself when it is a player.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> subject), new RaftSyncPacket(subject.m_20148_(), active));
    }

    /**
     * Sends one player the raft state of a subject named only by UUID, so the subject entity
     * itself is not needed here.
     */
    public static void syncRaftTo(ServerPlayer target, UUID subject, boolean active) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> target), new RaftSyncPacket(subject, active));
    }
}
