/*
 * Groups two mastery messages: Sync pushes a player's MasteryClientState snapshot to clients, and
 * Input carries control flags from a player to the server for an AvatarEntity tied to them. Sync's
 * eleven snapshot fields cross the wire as three varints and eight longs, in exactly the order the
 * Snapshot constructor takes them. Both handlers do their work as queued main-thread work.
 */
package com.telsadex.network;

import com.telsadex.client.MasteryClientState;
import com.telsadex.mastery.AvatarEntity;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public final class MasteryPackets {
    private MasteryPackets() {}

    public record Sync(UUID player, MasteryClientState.Snapshot state) {
        public static void encode(Sync m, FriendlyByteBuf b) {
            MasteryClientState.Snapshot s = m.state;
            b.m_130077_(m.player); b.m_130130_(s.form()); b.m_130130_(s.charges());
            b.writeLong(s.parryUntil()); b.writeLong(s.avatarUntil()); b.writeLong(s.domainUntil());
            b.writeLong(s.parryAt()); b.writeLong(s.attackAt()); b.m_130130_(s.attackKind());
            b.writeLong(s.parryCooldown()); b.writeLong(s.avatarCooldown()); b.writeLong(s.domainCooldown());
        }
        public static Sync decode(FriendlyByteBuf b) {
            // Read order is form and charges as varints, five longs, attackKind as a varint, then
            // three cooldown longs, matching encode field for field.
            return new Sync(b.m_130259_(), new MasteryClientState.Snapshot(b.m_130242_(), b.m_130242_(),
                b.readLong(), b.readLong(), b.readLong(), b.readLong(), b.readLong(), b.m_130242_(), b.readLong(), b.readLong(), b.readLong()));
        }
        public static void handle(Sync m, Supplier<NetworkEvent.Context> c) {
            // Hands the decoded snapshot, keyed by the player's UUID, to MasteryClientState on the
            // main thread.
            c.get().enqueueWork(() -> MasteryClientState.set(m.player, m.state));
            c.get().setPacketHandled(true);
        }
    }

    /**
     * entity is the avatar's entity id as seen by the client; flags are passed unchanged to
     * acceptInput.
     */
    public record Input(int entity, int flags) {
        public static void encode(Input m, FriendlyByteBuf b) { b.m_130130_(m.entity); b.m_130130_(m.flags); }
        public static Input decode(FriendlyByteBuf b) { return new Input(b.m_130242_(), b.m_130242_()); }
        public static void handle(Input m, Supplier<NetworkEvent.Context> c) {
            NetworkEvent.Context context = c.get();
            context.enqueueWork(() -> {
                ServerPlayer p = context.getSender();
                // Input is forwarded only when the sender's m_20202_ result is an AvatarEntity
                // whose id equals the one in the packet, so flags naming any other entity are
                // ignored.
                if (p != null && p.m_20202_() instanceof AvatarEntity avatar && avatar.m_19879_() == m.entity) avatar.acceptInput(p, m.flags);
            });
            context.setPacketHandled(true);
        }
    }
}
