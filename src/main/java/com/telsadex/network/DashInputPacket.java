/*
 * Carries a client's dash key bitmask to the server, limits it per player, and on the server
 * thread fires the equipped dash ability with those keys. decode reads an unsigned byte, so keys
 * is always 0 to 255, and encode writes only its low byte. handle checks the keys with
 * DashIntent.valid, applies a 40 ms gate per player kept in a shared concurrent map, then queues
 * the ability checks as main-thread work. clear drops a player's stamp so their next input passes
 * the gate at once.
 */
package com.telsadex.network;

import com.telsadex.abilities.TelsaDexAbility;
import com.telsadex.dash.DashIntent;
import com.telsadex.dash.DashRuntime;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

public record DashInputPacket(int keys) {
    /**
     * Maps a player UUID to the System.nanoTime of their last accepted input; it is written from
     * network threads and an entry stays until clear removes it.
     */
    private static final ConcurrentHashMap<UUID, Long> LAST = new ConcurrentHashMap<>();

    public static void clear(UUID id) { LAST.remove(id); }
    public static void encode(DashInputPacket p, FriendlyByteBuf b) { b.writeByte(p.keys); }
    public static DashInputPacket decode(FriendlyByteBuf b) { return new DashInputPacket(b.readUnsignedByte()); }

    public static void handle(DashInputPacket p, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ServerPlayer player = ctx.getSender();
        if (player != null && DashIntent.valid(p.keys)) {
            long now = System.nanoTime();
            // One-element array lets the compute lambda report its decision, since locals captured
            // by a lambda must be effectively final.
            boolean[] accepted = new boolean[1];
            // Accept at most one input per player every 40 ms.
            LAST.compute(player.m_20148_(), (id, old) -> {
                // Example: old at 100,000,000 ns and now at 130,000,000 gives 30 ms, so the input
                // is rejected and old is kept; at 140,000,000 it passes. Rejected inputs never
                // push the window forward.
                accepted[0] = old == null || now - old >= 40_000_000L;
                return accepted[0] ? now : old;
            });
            if (accepted[0]) {
                ctx.enqueueWork(() -> {
                    if (!DashRuntime.armed(player)) return;
                    // These checks run inside the queued work, so they read game state on the
                    // server thread rather than the network thread.
                    if (AbilityHelper.verifyIfAbilityIsBanned(TelsaDexAbility.INSTANCE.get())) return;
                    IAbilityData d = AbilityCapability.get(player).orElse(null);
                    if (d != null && d.hasUnlockedAbility(TelsaDexAbility.INSTANCE.get())) {
                        // A null result means the ability is unlocked but not equipped, and then
                        // nothing happens.
                        TelsaDexAbility ability = d.getEquippedAbility(TelsaDexAbility.INSTANCE.get());
                        if (ability != null) ability.directionalUse(player, p.keys);
                    }
                });
            }
        }
        // Marked handled whether or not the input was accepted, so rejected packets are dropped
        // without error.
        ctx.setPacketHandled(true);
    }
}
