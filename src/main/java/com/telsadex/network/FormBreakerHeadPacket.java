/*
 * Carries the id of an entity a client claims to be hitting on the head, and as server-thread work
 * passes it to strike, which attacks only if every check passes. strike allows one attempt per
 * game tick per player through a stamp in persistent data, then requires a set of player-state
 * checks, membership in CHARGED_PLAYERS and an equipped Form Breaker ability. The target must be a
 * living entity that FormBreakerHeadRules says needs a head hit and that the server's own head
 * pick agrees with, and neither position may lie in a protected area that forbids the ability or
 * the harm. On success it attacks and swings the main hand.
 */
package com.telsadex.network;

import com.telsadex.abilities.FormBreakerAbility;
import com.telsadex.combat.FormBreakerHeadRules;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;

public record FormBreakerHeadPacket(int entityId) {
    public static void encode(FormBreakerHeadPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.entityId);
    }

    public static FormBreakerHeadPacket decode(FriendlyByteBuf buffer) {
        return new FormBreakerHeadPacket(buffer.m_130242_());
    }

    public static void handle(FormBreakerHeadPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) strike(player, packet.entityId);
        });
        ctx.setPacketHandled(true);
    }

    public static boolean strike(ServerPlayer player, int entityId) {
        // The world's game time serves as the stamp for the one-attempt-per-tick rule.
        long now = player.m_9236_().m_46467_();
        CompoundTag data = player.getPersistentData();
        String key = "CraftTaleHeadStrikeAt";
        // The stamp is written before any other check, so even a rejected attempt uses up its
        // tick: with the stamp at tick 500, a second packet in tick 500 returns false and one in
        // tick 501 goes on.
        if (data.m_128441_(key) && data.m_128454_(key) == now) return false;
        data.m_128356_(key, now);
        if (!player.m_6084_() || player.m_5833_() || player.m_6117_() || !FormBreakerAbility.CHARGED_PLAYERS.contains(player.m_20148_()))
            return false;
        // A player with no ability capability maps to true through orElse and is rejected like one
        // without the ability equipped.
        if (AbilityCapability.get(player).map(a -> a.getEquippedAbility(FormBreakerAbility.INSTANCE.get()) == null).orElse(true))
            return false;
        Entity candidate = player.m_9236_().m_6815_(entityId);
        // The pattern binds target; because && binds tighter than ||, the m_7099_ check applies
        // only when the target is a player.
        if (!(candidate instanceof LivingEntity target) || !FormBreakerHeadRules.requiresHeadHit(target)
            || !target.m_6084_() || target.m_5833_() || player.m_7307_(target)
            || target instanceof Player other && !player.m_7099_(other))
            return false;
        // The client's chosen target is only accepted if the server picks the same head.
        if (FormBreakerHeadRules.pickHead(player).orElse(null) != target) return false;
        // Both the attacker's and the target's block positions are tested; a protected area at
        // either one that forbids the ability, or forbids hurting players or entities as fits the
        // target, aborts the strike.
        for (BlockPos position : List.of(player.m_20183_(), target.m_20183_())) {
            Optional<ProtectedArea> area = ProtectedAreasData.get(player.m_284548_()).getProtectedArea(position.m_123341_(), position.m_123342_(), position.m_123343_());
            if (area.isPresent() && (!area.get().canUseAbility(FormBreakerAbility.INSTANCE.get())
                || (target instanceof Player ? !area.get().canHurtPlayers() : !area.get().canHurtEntities())))
                return false;
        }
        FormBreakerHeadRules.beginMelee(player, target);
        try { player.m_5706_(target); } finally { FormBreakerHeadRules.endMelee(); }
        player.m_21011_(InteractionHand.MAIN_HAND, true);
        return true;
    }
}
