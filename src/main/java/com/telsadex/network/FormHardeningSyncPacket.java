/*
 * Server-to-client snapshot of one player's form-hardening state, passed to FormHardeningClient as
 * main-thread work on the client. Its wire order differs from DashSyncPacket: armed follows
 * visible rather than coming last, so encode and decode here must change together.
 */
package com.telsadex.network;

import com.telsadex.client.FormHardeningClient;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record FormHardeningSyncPacket(UUID player, boolean visible, boolean armed, int charges, int maximum, int remaining, long tick) {
    public static void encode(FormHardeningSyncPacket p, FriendlyByteBuf b) {
        b.m_130077_(p.player); b.writeBoolean(p.visible); b.writeBoolean(p.armed); b.m_130130_(p.charges);
        b.m_130130_(p.maximum); b.m_130130_(p.remaining); b.writeLong(p.tick);
    }

    public static FormHardeningSyncPacket decode(FriendlyByteBuf b) {
        return new FormHardeningSyncPacket(b.m_130259_(), b.readBoolean(), b.readBoolean(), b.m_130242_(), b.m_130242_(), b.m_130242_(), b.readLong());
    }

    public static void handle(FormHardeningSyncPacket p, Supplier<NetworkEvent.Context> c) {
        // The Dist.CLIENT guard keeps a dedicated server from reaching FormHardeningClient through
        // this handler.
        c.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> FormHardeningClient.receive(p)));
        c.get().setPacketHandled(true);
    }
}
