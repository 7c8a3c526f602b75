package com.telsadex.network;

import com.telsadex.client.ClientRaftState;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Replicates Raft activation state from the server to clients.
 *
 * <p>Client-side the receiver just records the state in
 * {@link ClientRaftState} keyed by the subject's UUID.</p>
 */
public class RaftSyncPacket {

    private final UUID entityUuid;
    private final boolean active;

    public RaftSyncPacket(UUID entityUuid, boolean active) {
        this.entityUuid = entityUuid;
        this.active   = active;
    }

    /**
     * The write order, UUID and then boolean, must match the read order in decode.
     */
    public static void encode(RaftSyncPacket msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.entityUuid);
        buf.writeBoolean(msg.active);
    }

    public static RaftSyncPacket decode(FriendlyByteBuf buf) {
        return new RaftSyncPacket(buf.m_130259_(), buf.readBoolean());
    }

    public static void handle(RaftSyncPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The state is written from the queued main-thread task, not on the network thread.
        ctx.enqueueWork(() -> {
            ClientRaftState.set(msg.entityUuid, msg.active);
        });
        // The packet is marked handled at once; the queued work runs afterwards.
        ctx.setPacketHandled(true);
    }
}
