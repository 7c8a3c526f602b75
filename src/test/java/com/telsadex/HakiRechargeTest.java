/*
 * Tests Haki Recharge, a toggled ability. The started helper equips the ability, uses it and
 * checks that the player's UUID is in RECHARGING. While recharging, the player is slowed, other
 * abilities fail, and overuse drops by recoveryAmount on each interval without going below zero.
 * Stopping, or any of four interrupting events, ends the recharge and starts its cooldown.
 * HakiRecovery.pulse is also checked with direct numbers.
 */
package com.telsadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Consumer;

import com.telsadex.abilities.HakiRechargeAbility;
import com.telsadex.abilities.HakiRecovery;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

class HakiRechargeTest {
    private static HakiRechargeAbility started(ServerPlayer player) {
        HakiRechargeAbility recharge = HakiRechargeAbility.INSTANCE.get().createAbility();
        AbilityCapability.get(player).orElseThrow().addEquippedAbility(recharge);
        recharge.use(player);
        assertTrue(HakiRechargeAbility.RECHARGING.contains(player.m_20148_()));
        return recharge;
    }

    @Test
    void rechargeRecoversEachIntervalSlowsAndBlocksUntilUsedAgainThenCoolsDown() {
        ServerPlayer player = HakiMasterTest.master("Rayleigh", 20);
        IHakiData haki = HakiCapability.get(player).orElseThrow();
        int amount = HakiRechargeAbility.recoveryAmount(player);
        // Overuse is set to the recovery amount plus 5, so the first interval leaves 5 and the
        // second stops at 0 instead of going negative.
        haki.setHakiOveruse(amount + 5);
        // A throwaway HAKI ability registered as crafttale:other shows that unrelated abilities
        // are blocked while recharging.
        AbilityCore<Ability> core = new AbilityCore.Builder<Ability>("other", "Other", AbilityCategory.HAKI, c -> new Ability(c) { }).build();
        WyRegistry.ABILITIES.get().register(new ResourceLocation("crafttale", "other"), core);
        Ability other = core.createAbility();
        HakiRechargeAbility recharge = started(player);

        // While recharging, this attribute reads 0.1 times HAKI_RECHARGE_MOVEMENT_MULTIPLIER, and
        // it returns to 0.1 once the recharge stops.
        assertEquals(0.1 * TelsaDexConfig.HAKI_RECHARGE_MOVEMENT_MULTIPLIER.get(), player.m_21133_(Attributes.f_22279_), 1e-9);
        assertTrue(other.use(player).isFail());
        Game.HOST.tick(TelsaDexConfig.HAKI_RECHARGE_INTERVAL_TICKS.get());
        assertEquals(5, haki.getHakiOveruse());
        Game.HOST.tick(TelsaDexConfig.HAKI_RECHARGE_INTERVAL_TICKS.get());
        assertEquals(0, haki.getHakiOveruse());

        recharge.use(player);
        assertFalse(HakiRechargeAbility.RECHARGING.contains(player.m_20148_()));
        assertEquals(0.1, player.m_21133_(Attributes.f_22279_), 1e-9);
        assertTrue(other.use(player).isSuccess());
        // Using it right after stopping does nothing, because of the cooldown. Only after
        // HAKI_RECHARGE_COOLDOWN_TICKS does started succeed again.
        recharge.use(player);
        assertFalse(HakiRechargeAbility.RECHARGING.contains(player.m_20148_()));
        Game.HOST.tick(TelsaDexConfig.HAKI_RECHARGE_COOLDOWN_TICKS.get());
        started(player);
    }

    @Test
    void meleeDeathLogoutAndDimensionChangeEachEndTheRecharge() {
        // Each lambda matches one event from the test name, in order: melee, death, logout and
        // dimension change. Each one runs on a fresh player so that the cases cannot affect each
        // other.
        List<Consumer<ServerPlayer>> enders = List.of(
                p -> p.m_5706_(Game.HOST.join("Buggy")),
                p -> p.m_6469_(p.m_269291_().m_269341_(), 1000),
                Game.HOST::leave,
                p -> Game.HOST.changeDimension(p, Level.f_46429_));
        for (int i = 0; i < enders.size(); i++) {
            ServerPlayer player = Game.HOST.join("Recharger" + i);
            HakiRechargeAbility recharge = started(player);
            enders.get(i).accept(player);
            assertFalse(HakiRechargeAbility.RECHARGING.contains(player.m_20148_()), "ender " + i);
            assertFalse(recharge.isContinuous(), "ender " + i);
            assertEquals(0.1, player.m_21133_(Attributes.f_22279_), 1e-9);
            assertTrue(recharge.getComponent(xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent.KEY).orElseThrow().isOnCooldown());
        }
    }

    @Test
    void pulseScalesIdleRecoveryToTheIntervalWithTheMasterMultiplierAndNeverGoesBelowZero() {
        ServerPlayer plain = Game.HOST.join("Helmeppo");
        HakiCapability.get(plain).orElseThrow().setTotalHakiExp(300);
        // 300 exp: idle recovery of 60 per second.
        assertEquals(60, HakiRecovery.pulse(plain, 10, 20, 1.0, 1.0));
        // Doubling the interval from 20 to 40 doubles the result, and a last argument of 1.5 gives
        // 60 times 1.5, which is 90.
        assertEquals(120, HakiRecovery.pulse(plain, 10, 40, 1.0, 1.0));
        assertEquals(90, HakiRecovery.pulse(plain, 10, 20, 1.0, 1.5));
        // A second argument of 500 gives 500 rather than 60. A negative last argument gives 0, not
        // -60.
        assertEquals(500, HakiRecovery.pulse(plain, 500, 20, 1.0, 1.0));
        assertEquals(0, HakiRecovery.pulse(plain, 10, 20, 1.0, -1.0));

        ServerPlayer master = HakiMasterTest.master("Sengoku", 300);
        // The master's amount is the plain player's amount times HAKI_RECHARGE_MASTER_MULTIPLIER,
        // rounded. For example, 60 at 1.5 gives 90.
        assertEquals(Math.round(HakiRechargeAbility.recoveryAmount(plain) * TelsaDexConfig.HAKI_RECHARGE_MASTER_MULTIPLIER.get()),
                HakiRechargeAbility.recoveryAmount(master));
    }
}
