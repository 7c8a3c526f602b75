/*
 * Tests the three mastery techniques, Parry, Geppo and Flight, by running them on players that the
 * Game.HOST harness spawns and ticks. The player helper sets Haki EXP out of 100 and an overuse
 * ceiling of 100000, so no cost in these tests is refused, and it can also make the player a Haki
 * Master. Each test equips a fresh ability through WifiHakiTest.equip and calls use directly. It
 * then advances ticks to let cooldowns, drains and durations run, and checks overuse, client-side
 * state and recorded messages.
 */
package com.telsadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsadex.client.MasteryClientState;
import com.telsadex.mastery.HakiFlight;
import com.telsadex.mastery.MasteryConfig;
import com.telsadex.mastery.MasteryMoves;
import com.telsadex.mastery.TechniqueAbility;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.api.IPlayerAbilities;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity;

class ParryGeppoFlightTest {
    /** A player at x, y, z with the given Haki EXP (of 100), ample overuse room, optionally a Haki Master. */
    private static ServerPlayer player(String name, double x, double y, double z, float exp, boolean master) {
        // The player joins first and is placed after that, so every test controls exactly where
        // its players stand.
        ServerPlayer player = Game.HOST.join(name);
        player.m_7678_(x, y, z, 0, 0);
        IHakiData haki = HakiCapability.get(player).orElseThrow();
        haki.setTotalHakiExp(exp);
        // A ceiling of 100000 is far above the handful of costs charged here, so a refusal for
        // lack of room never hides the rule under test.
        haki.setMaxOveruse(100000);
        if (master) {
            // Mastery needs both 10000 Doriki and the Haki Master style; non-masters get neither.
            EntityStatsCapability.get(player).orElseThrow().setDoriki(10000);
            EntityStatsCapability.get(player).orElseThrow().setFightingStyle(TelsaDexMod.HAKI_MASTER.get());
        }
        return player;
    }

    /**
     * Overuse starts at 0 on a freshly joined player, so this reading is the sum of every cost
     * charged so far.
     */
    private static int overuse(ServerPlayer player) { return HakiCapability.get(player).orElseThrow().getHakiOveruse(); }

    @Test
    void eachTechniqueIsGrantedOnTheTickOnlyWhenItsRuleHolds() {
        // The three players stand 10 blocks apart along z: a master at 70 EXP, a fruitless
        // non-master at 20 and a fruit user at the full 100.
        ServerPlayer master = player("Rayleigh", 300, 0, 0, 70, true);
        ServerPlayer fruitless = player("Sanji", 300, 0, 10, 20, false);
        ServerPlayer fruit = player("Buggy", 300, 0, 20, 100, false);
        DevilFruitCapability.get(fruit).orElseThrow().setDevilFruit(new ResourceLocation("mineminenomi", "bara_bara"), null);
        // Techniques are granted during the tick, so 20 ticks must pass before any unlocks are
        // checked.
        Game.HOST.tick(20);

        IAbilityData data = AbilityCapability.get(master).orElseThrow();
        assertTrue(data.hasUnlockedAbility(MasteryMoves.PARRY.get()));
        assertTrue(data.hasUnlockedAbility(MasteryMoves.GEPPO.get()));
        assertTrue(data.hasUnlockedAbility(MasteryMoves.FLIGHT.get()));
        // Seventy EXP is enough for the master's three techniques but not for Domain.
        assertFalse(data.hasUnlockedAbility(MasteryMoves.DOMAIN.get()));
        data = AbilityCapability.get(fruitless).orElseThrow();
        // Twenty EXP without mastery is enough for Geppo, while Parry and Flight also need the
        // master style.
        assertTrue(data.hasUnlockedAbility(MasteryMoves.GEPPO.get()));
        assertFalse(data.hasUnlockedAbility(MasteryMoves.PARRY.get()));
        assertFalse(data.hasUnlockedAbility(MasteryMoves.FLIGHT.get()));
        data = AbilityCapability.get(fruit).orElseThrow();
        // The fruit user has full EXP but still lacks Geppo, so a devil fruit blocks it on its
        // own.
        assertFalse(data.hasUnlockedAbility(MasteryMoves.GEPPO.get()));
    }

    @Test
    void parrySpendsItsChargesOnMeleeHitsOnlyCountersAndRecoversAfterItsCooldown() {
        ServerPlayer defender = player("Mihawk", 400, 0, 0, 100, true);
        ServerPlayer attacker = player("Zoro", 400, 0, 2, 0, false);
        TechniqueAbility parry = WifiHakiTest.equip(defender, MasteryMoves.PARRY.get());
        // Activating Parry charges PARRY_COST once and gives 3 charges, which the client state
        // mirrors.
        parry.use(defender);
        assertEquals(MasteryConfig.PARRY_COST.get(), overuse(defender));
        assertEquals(3, MasteryClientState.get(defender.m_20148_()).charges());

        // Neither of these damage sources counts as a melee hit, so both land: 20 - 2 - 2 = 16,
        // and no charge is spent.
        defender.m_6469_(new DamageSource(DamageTypes.f_268511_, attacker), 2);
        defender.m_6469_(new DamageSource(DamageTypes.EXPLOSION, attacker), 2);
        assertEquals(16, defender.m_21223_());
        // A melee hit is parried. The defender stays at 16, the attacker takes PARRY_DAMAGE and is
        // pushed toward +z, away from the defender at z 0. A discharge owned by the defender
        // appears, and one charge is spent.
        attacker.m_5706_(defender);
        assertEquals(16, defender.m_21223_());
        assertEquals(20 - MasteryConfig.PARRY_DAMAGE.get(), attacker.m_21223_(), 1e-6);
        assertTrue(attacker.m_20184_().f_82481_ > 0);
        assertTrue(defender.m_9236_().standinEntities.stream().anyMatch(e -> e instanceof LightningDischargeEntity l && defender.m_20148_().equals(l.owner)));
        assertEquals(2, MasteryClientState.get(defender.m_20148_()).charges());

        // The attacker is set back to 20 before two more parried hits use up the remaining 2
        // charges.
        attacker.m_21153_(20);
        attacker.m_5706_(defender);
        attacker.m_5706_(defender);
        assertEquals(0, MasteryClientState.get(defender.m_20148_()).charges());
        // Each parried hit adds PARRY_HIT_COST, so three hits plus activation give PARRY_COST + 3
        // × PARRY_HIT_COST.
        assertEquals(MasteryConfig.PARRY_COST.get() + 3 * MasteryConfig.PARRY_HIT_COST.get(), overuse(defender));
        // With no charges left, the fourth hit is no longer parried and lowers the defender below
        // 16.
        attacker.m_5706_(defender);
        assertTrue(defender.m_21223_() < 16);

        // Using Parry again only after the full cooldown refills the charges to 3.
        Game.HOST.tick(MasteryConfig.PARRY_COOLDOWN.get());
        parry.use(defender);
        assertEquals(3, MasteryClientState.get(defender.m_20148_()).charges());
    }

    @Test
    void geppoStepsOffTheAirForOveruseUntilItsStepsRunOutAndLandingRefillsThem() {
        ServerPlayer player = player("Lucci", 500, 10, 0, 20, false);
        TechniqueAbility geppo = WifiHakiTest.equip(player, MasteryMoves.GEPPO.get());
        int steps = MasteryConfig.GEPPO_STEPS.get(), cost = MasteryConfig.GEPPO_COST.get();
        // A block at y=12, just above the player at y=10, makes this first use charge nothing; the
        // block is then cleared so the steps can go ahead.
        BlockPos above = new BlockPos(500, 12, 0);
        player.m_9236_().m_7731_(above, Blocks.f_50493_.m_49966_(), 3);
        geppo.use(player);
        assertEquals(0, overuse(player));
        player.m_9236_().m_7731_(above, Blocks.f_50016_.m_49966_(), 3);

        double up = 0;
        // Each step waits out GEPPO_COOLDOWN so that no use is refused for cooldown. With 3 steps
        // at a cost of 5, for example, overuse ends at 15, and the last vertical motion equals
        // GEPPO_UP.
        for (int i = 0; i < steps; i++) {
            geppo.use(player);
            up = player.m_20184_().f_82480_;
            Game.HOST.tick(MasteryConfig.GEPPO_COOLDOWN.get());
        }
        assertEquals(steps * cost, overuse(player));
        assertEquals(MasteryConfig.GEPPO_UP.get(), up, 1e-6);
        // Once the steps run out, a further use charges nothing and only tells the player to land.
        geppo.use(player);
        assertEquals(steps * cost, overuse(player));
        assertEquals("Land to recover your Haki Geppo steps.", last(player));

        // Motion is zeroed and the player is marked for a single tick, which is enough to refill
        // the steps; the next use then charges one more cost, (steps + 1) × cost.
        player.m_20256_(Vec3.f_82478_);
        player.m_6853_(true);
        Game.HOST.tick(1);
        player.m_6853_(false);
        geppo.use(player);
        assertEquals((steps + 1) * cost, overuse(player));
    }

    @Test
    void flightDrainsOveruseStopsAtItsCeilingLandsOnASecondPressAndEndsWithItsDuration() {
        ServerPlayer player = player("Shiki", 600, 0, 0, 70, true);
        HakiFlight flight = WifiHakiTest.equip(player, MasteryMoves.FLIGHT.get());
        int cost = MasteryConfig.FLIGHT_COST.get();
        // Starting Flight charges FLIGHT_COST once and sets the flag checked next.
        flight.use(player);
        assertEquals(cost, overuse(player));
        assertTrue(player.m_20068_());
        // After 20 ticks exactly one FLIGHT_DRAIN has been added, and the client's own player
        // shows custom flight.
        Game.HOST.tick(20);
        assertEquals(cost + MasteryConfig.FLIGHT_DRAIN.get(), overuse(player));
        assertTrue(clientFlight());

        // The player is placed 0.1 below FLIGHT_HEIGHT. After one tick the vertical motion is 0.1,
        // exactly the remaining gap, so the player stops at the ceiling and goes no higher.
        player.m_6034_(600, MasteryConfig.FLIGHT_HEIGHT.get() - 0.1, 0);
        player.m_6862_(true);
        Game.HOST.tick(1);
        assertEquals(0.1, player.m_20184_().f_82480_, 1e-6);

        // A second press lands the player: the flag drops at once, an effect is applied, and the
        // client flight turns off on the next tick.
        flight.use(player);
        assertFalse(player.m_20068_());
        assertTrue(player.m_21023_(MobEffects.f_19591_));
        Game.HOST.tick(1);
        assertFalse(clientFlight());
        // A press during the cooldown does not start flight again.
        flight.use(player);
        assertFalse(player.m_20068_());

        // After FLIGHT_COOLDOWN ticks flight can start again, and this time it ends on its own
        // after FLIGHT_DURATION ticks.
        Game.HOST.tick(MasteryConfig.FLIGHT_COOLDOWN.get());
        flight.use(player);
        assertTrue(player.m_20068_());
        Game.HOST.tick(MasteryConfig.FLIGHT_DURATION.get());
        assertFalse(player.m_20068_());
    }

    /** Custom flight of the client's own player. */
    private static boolean clientFlight() {
        return ((IPlayerAbilities) Minecraft.m_91087_().f_91074_.m_150110_()).hasCustomFlight();
    }

    private static String last(ServerPlayer player) {
        // Returns the most recent message sent to the player, so callers must check it right after
        // the use that sent it.
        return player.standinMessages.get(player.standinMessages.size() - 1).getString();
    }
}
