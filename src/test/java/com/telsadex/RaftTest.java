/*
 * Follows one Raft ability through being refused, activating, showing on the client across
 * dimensions, and expiring into cooldown. The player starts with water weakness as both a fruit
 * flag and an effect, so the test can show that Raft lifts both.
 */
package com.telsadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsadex.abilities.RaftAbility;
import com.telsadex.client.ClientRaftState;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

class RaftTest {
    @Test
    void raftPaysOveruseLiftsWaterWeaknessAndExpiresIntoCooldownOnBothSides() {
        ServerPlayer player = Game.HOST.join("Usopp");
        IHakiData haki = HakiCapability.get(player).orElseThrow();
        DevilFruitCapability.get(player).orElseThrow().setWeakWaterWeakness(true);
        player.m_7292_(new MobEffectInstance(ModEffects.WATER_WEAKNESS.get(), 600, 0));
        RaftAbility raft = RaftAbility.INSTANCE.get().createAbility();
        AbilityCapability.get(player).orElseThrow().addEquippedAbility(raft);

        // With the default overuse ceiling, the use is refused with a message and Raft stays
        // inactive.
        raft.use(player);
        assertEquals("Not enough Haki overuse capacity to activate Raft.", last(player));
        assertFalse(RaftAbility.isActive(player));

        haki.setMaxOveruse(5000);
        // With a ceiling of 5000, the use charges exactly RAFT_OVERUSE_COST and clears both the
        // weakness flag and the effect.
        raft.use(player);
        assertEquals(TelsaDexConfig.RAFT_OVERUSE_COST.get(), haki.getHakiOveruse());
        assertFalse(DevilFruitCapability.get(player).orElseThrow().hasWaterWeakness());
        assertFalse(player.m_21023_(ModEffects.WATER_WEAKNESS.get()));
        assertTrue(RaftAbility.isActive(player));
        assertTrue(ClientRaftState.isActive(player.m_20148_()));
        // After Usopp changes dimension and Kaya joins, the client no longer shows Usopp's raft;
        // moving Kaya into the same dimension makes it show again.
        Game.HOST.changeDimension(player, Level.f_46429_);
        ServerPlayer kaya = Game.HOST.join("Kaya");
        assertFalse(ClientRaftState.isActive(player.m_20148_()));
        Game.HOST.changeDimension(kaya, Level.f_46429_);
        assertTrue(ClientRaftState.isActive(player.m_20148_()));

        // Once RAFT_DURATION_TICKS pass, Raft is off on both server and client, and the next use
        // reports the cooldown.
        Game.HOST.tick(TelsaDexConfig.RAFT_DURATION_TICKS.get());
        assertFalse(RaftAbility.isActive(player));
        assertFalse(ClientRaftState.isActive(player.m_20148_()));
        raft.use(player);
        assertTrue(last(player).startsWith("Raft is on cooldown for "));
    }

    private static String last(ServerPlayer player) {
        return player.standinMessages.get(player.standinMessages.size() - 1).getString();
    }
}
