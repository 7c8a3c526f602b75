/*
 * Server-to-client snapshot of one player's dash state, handed to DashClient as main-thread work
 * on the client. The six-argument constructor sets armed to false. encode and decode must keep one
 * field order: UUID, visible, three varints, the long tick, then armed last.
 */
package com.telsadex.network;

import com.telsadex.client.DashClient;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record DashSyncPacket(UUID player, boolean visible, int charges, int maximum, int remaining, long tick, boolean armed) {
    public DashSyncPacket(UUID player, boolean visible, int charges, int maximum, int remaining, long tick) {
        this(player, visible, charges, maximum, remaining, tick, false);
    }
    public static void encode(DashSyncPacket p, FriendlyByteBuf b) {
        b.m_130077_(p.player); b.writeBoolean(p.visible); b.m_130130_(p.charges); b.m_130130_(p.maximum); b.m_130130_(p.remaining); b.writeLong(p.tick); b.writeBoolean(p.armed);
    }
    public static DashSyncPacket decode(FriendlyByteBuf b) {
        return new DashSyncPacket(b.m_130259_(), b.readBoolean(), b.m_130242_(), b.m_130242_(), b.m_130242_(), b.readLong(), b.readBoolean());
    }
    @SuppressWarnings("deprecation")
    public static void handle(DashSyncPacket p, Supplier<NetworkEvent.Context> c) {
        // unsafeRunWhenOn with Dist.CLIENT runs the inner supplier only on a physical client, so a
        // dedicated server never reaches DashClient through this path.
        c.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> DashClient.receive(p)));
        c.get().setPacketHandled(true);
    }
}
