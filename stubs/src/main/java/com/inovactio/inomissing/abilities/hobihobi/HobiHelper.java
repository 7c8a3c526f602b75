// Stand-in for another mod's Hobi Hobi helper (not the real code); HobiHelperMixin targets canToy.
package com.inovactio.inomissing.abilities.hobihobi;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class HobiHelper {
    // Players currently turned into toys
    public static final Set<UUID> TOYS = ConcurrentHashMap.newKeySet();

    public static boolean canToy(LivingEntity maker, LivingEntity target) { return target != null && maker != target && !TOYS.contains(target.m_20148_()); }

    public static boolean isToy(Player player) { return TOYS.contains(player.m_20148_()); }

    public static void revertPlayer(ServerPlayer player) { TOYS.remove(player.m_20148_()); }

    private HobiHelper() { }
}
