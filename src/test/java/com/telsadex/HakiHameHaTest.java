/*
 * Tests Haki HameHa, a beam that charges and then fires. Players are placed and equipped, and Haki
 * mastery is set, through the helpers from WifiHakiTest. The first use starts a charge that spends
 * overuse while the player is listed in CHARGING. A second use, or running out of overuse, fires
 * the beam. Each player in the beam loses the overuse spent times HAKI_HAMEHA_DAMAGE_PER_OVERUSE,
 * and then the cooldown starts.
 */
package com.telsadex;

import static com.telsadex.WifiHakiTest.at;
import static com.telsadex.WifiHakiTest.equip;
import static com.telsadex.WifiHakiTest.master;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsadex.abilities.HakiHameHaAbility;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity;
import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.pika.AmaterasuProjectile;

class HakiHameHaTest {
    @Test
    void chargeThenFireDamagesByHakiSpentWithinTheBeamRadius() {
        ServerPlayer user = at("Roger", 1500, 0);
        ServerPlayer inBeam = at("Oden", 1500, 8);
        // This player stands 1.6 blocks to the side of the beam line and must stay at 20, which
        // bounds the beam radius below that.
        ServerPlayer beside = at("Toki", 1501.6, 8);
        HakiHameHaAbility hameHa = equip(user, HakiHameHaAbility.INSTANCE.get());
        // A mastery of 0.3 is too low, so the use fails. At 0.4 the same use succeeds.
        master(user, 0.3F);
        assertTrue(hameHa.use(user).isFail());

        master(user, 0.4F);
        hameHa.use(user);
        Game.HOST.tick(20);
        int spent = HakiCapability.get(user).orElseThrow().getHakiOveruse();
        // After 20 ticks the overuse equals a single HAKI_HAMEHA_OVERUSE_PER_TICK, and the damage
        // check below relies on this value.
        assertEquals(TelsaDexConfig.HAKI_HAMEHA_OVERUSE_PER_TICK.get(), spent);
        assertTrue(user.m_9236_().standinEntities.stream().anyMatch(e -> e instanceof LightningDischargeEntity l
                && user.m_20148_().equals(l.owner) && Math.abs(l.m_20186_() - 1.1) < 1e-6));

        hameHa.use(user);
        // The expected value is 20 minus spent times damage per overuse. For example, 5 spent at 2
        // per overuse leaves 10.
        assertEquals(20 - spent * TelsaDexConfig.HAKI_HAMEHA_DAMAGE_PER_OVERUSE.get(), inBeam.m_21223_(), 1e-4);
        assertEquals(20, beside.m_21223_());
        assertTrue(user.m_9236_().standinEntities.stream().anyMatch(e -> e instanceof AmaterasuProjectile p && p.owner == user));
        assertTrue(hameHa.getComponent(CooldownComponent.KEY).orElseThrow().isOnCooldown());
        assertTrue(!HakiHameHaAbility.CHARGING.containsKey(user.m_20148_()));
    }

    @Test
    void firesByItselfWhenOveruseRunsOutWhileCharging() {
        ServerPlayer user = at("Kaido", 1570, 0);
        ServerPlayer inBeam = at("Yamato", 1570, 8);
        HakiHameHaAbility hameHa = equip(user, HakiHameHaAbility.INSTANCE.get());
        master(user, 0.4F);
        int cost = TelsaDexConfig.HAKI_HAMEHA_OVERUSE_PER_TICK.get();
        // Capping overuse at one tick's cost makes the charge run out, and within 50 ticks the
        // beam fires by itself at that cost.
        HakiCapability.get(user).orElseThrow().setMaxOveruse(cost);

        hameHa.use(user);
        Game.HOST.tick(50);
        assertEquals(20 - cost * TelsaDexConfig.HAKI_HAMEHA_DAMAGE_PER_OVERUSE.get(), inBeam.m_21223_(), 1e-4);
        assertTrue(hameHa.getComponent(CooldownComponent.KEY).orElseThrow().isOnCooldown());
        assertFalse(HakiHameHaAbility.CHARGING.containsKey(user.m_20148_()) || hameHa.isContinuous());
    }
}
