/*
 * Tests the behaviour this mod adds into other mods' handlers. The five cases are which abilities
 * a mass disable spares, what a disarm lets through, how Effect Nullification purges and refuses
 * effects, the flash dial toggle, and water weakness while rafting. Each test joins a fresh
 * player, puts abilities straight into that player's ability data, calls the other mod's entry
 * point and checks the outcome. Tests that change a TelsaDexConfig value restore it in a finally
 * block, so later tests keep the earlier setting even when an assertion fails.
 */
package com.telsadex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsadex.abilities.HakiBombAbility;
import com.telsadex.abilities.HakiCleanseAbility;
import com.telsadex.abilities.RaftAbility;

import com.inovactio.inomissing.abilities.memomemo.MemoCaller;

import java.util.List;

import net.blitz.blitzutility.abilities.haki.EffectNullificationAbility;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.handlers.entity.EnchantmentsHandler;
import xyz.pixelatedw.mineminenomi.handlers.entity.FruitWeaknessHandler;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/** The mixins into other mods' handlers, each run through the class the agent transformed. */
class ProtectionMixinsTest {
    @Test
    void disablingSparesRaftAndRecoveryAndEverythingWhileNullifyingUnrestrained() {
        ServerPlayer player = Game.HOST.join("Smoker");
        IAbilityData data = AbilityCapability.get(player).orElseThrow();
        RaftAbility raft = RaftAbility.INSTANCE.get().createAbility();
        HakiCleanseAbility cleanse = HakiCleanseAbility.INSTANCE.get().createAbility();
        HakiBombAbility bomb = HakiBombAbility.INSTANCE.get().createAbility();
        EffectNullificationAbility nullification = nullification();
        // All four abilities are equipped but none is used yet, so each disable call below sees
        // them in their resting state.
        for (var ability : List.of(raft, cleanse, bomb, nullification)) data.addEquippedAbility(ability);
        // The bomb's disable component is kept so the test can clear the bomb's lock between cases
        // and check whether it is infinite.
        DisableComponent bombLock = bomb.getComponent(DisableComponent.KEY).orElseThrow();

        // Grace alone protects only against Memomemo's callers.
        HakiCleanseGrace.grant(player, 100);
        // Memomemo's mass disable leaves the bomb enabled while the grace lasts.
        MemoCaller.disableAll(player);
        assertFalse(bomb.isDisabled());
        // A general disable with a match-all filter does lock the bomb, while Raft, Cleanse and
        // Nullification stay enabled.
        AbilityHelper.disableAbilities(player, 100, ability -> true);
        assertTrue(bomb.isDisabled());
        assertFalse(raft.isDisabled() || cleanse.isDisabled() || nullification.isDisabled());

        bombLock.stopDisable(player);
        // Once Nullification is in use, a timed 100-tick disable misses the bomb, but a duration
        // of -1 still applies and gives an infinite lock.
        nullification.use(player);
        AbilityHelper.disableAbilities(player, 100, ability -> true);
        assertFalse(bomb.isDisabled());
        AbilityHelper.disableAbilities(player, -1, ability -> true);
        assertTrue(bombLock.isInfinite());

        bombLock.stopDisable(player);
        var protectedEffects = TelsaDexConfig.HAKI_CLEANSE_PROTECTED_EFFECTS.get();
        // With kairoseki weakness in the protected list and that effect on the player, the general
        // disable still locks the bomb.
        TelsaDexConfig.HAKI_CLEANSE_PROTECTED_EFFECTS.set(List.of("haki_overuse", "kairoseki_weakness"));
        try {
            player.m_7292_(new MobEffectInstance(ModEffects.KAIROSEKI_WEAKNESS.get(), 600, 0));
            AbilityHelper.disableAbilities(player, 100, ability -> true);
            assertTrue(bomb.isDisabled());
        } finally {
            // The saved list is restored here, so the changed setting does not leak into other
            // tests.
            TelsaDexConfig.HAKI_CLEANSE_PROTECTED_EFFECTS.set(protectedEffects);
        }
    }

    @Test
    void hummingSwordLetsOnlyRecoveryAbilitiesThroughADisarm() {
        ServerPlayer player = Game.HOST.join("Tashigi");
        // A 10000 overuse ceiling keeps cost from being the reason either ability fails.
        HakiCapability.get(player).orElseThrow().setMaxOveruse(10_000);
        MobEffect disarmed = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("blitzutility", "disarmed"));
        player.m_7292_(new MobEffectInstance(disarmed, 600, 0));
        HakiBombAbility bomb = WifiHakiTest.equip(player, HakiBombAbility.INSTANCE.get());
        HakiCleanseAbility cleanse = WifiHakiTest.equip(player, HakiCleanseAbility.INSTANCE.get());

        // While disarmed, the bomb fails, but Cleanse succeeds and also removes the disarmed
        // effect.
        assertTrue(bomb.use(player).isFail());
        assertTrue(cleanse.use(player).isSuccess());
        assertFalse(player.m_21023_(disarmed));
    }

    @Test
    void effectNullificationPurgesThroughHakiPurgeThenRefusesHarmfulEffectsUntilUsedAgain() {
        ServerPlayer player = Game.HOST.join("Hina");
        HakiBombAbility bomb = HakiBombAbility.INSTANCE.get().createAbility();
        AbilityCapability.get(player).orElseThrow().addEquippedAbility(bomb);
        // The bomb is locked for 200 ticks and two effects are added before Nullification is used,
        // so the use can be checked against each of them.
        bomb.getComponent(DisableComponent.KEY).orElseThrow().startDisable(player, 200);
        player.m_7292_(new MobEffectInstance(ModEffects.PARALYSIS.get(), 600, 0));
        player.m_7292_(new MobEffectInstance(ModEffects.HAKI_OVERUSE.get(), 600, 0));
        EffectNullificationAbility nullification = nullification();
        AbilityCapability.get(player).orElseThrow().addEquippedAbility(nullification);

        // The purge removes paralysis but leaves Haki overuse in place, and it lifts the bomb's
        // lock. After that, adding paralysis returns false.
        assertTrue(nullification.use(player).isSuccess());
        assertFalse(player.m_21023_(ModEffects.PARALYSIS.get()));
        assertTrue(player.m_21023_(ModEffects.HAKI_OVERUSE.get()));
        assertFalse(bomb.isDisabled());
        assertFalse(player.m_7292_(new MobEffectInstance(ModEffects.PARALYSIS.get(), 600, 0)));

        // A second use ends the refusal, so the same effect is accepted again.
        nullification.use(player);
        assertTrue(player.m_7292_(new MobEffectInstance(ModEffects.PARALYSIS.get(), 600, 0)));
    }

    @Test
    void flashDialFollowsTheDisableConfig() {
        ServerPlayer attacker = Game.HOST.join("Kuzan");
        ServerPlayer target = Game.HOST.join("Borsalino");
        // With the toggle on, the target is not added to FLASHED; with it back off, the same call
        // adds it.
        TelsaDexConfig.DISABLE_FLASH_DIAL.set(true);
        try {
            EnchantmentsHandler.tryFlashDialEffect(attacker, target);
            assertFalse(EnchantmentsHandler.FLASHED.contains(target));
        } finally {
            TelsaDexConfig.DISABLE_FLASH_DIAL.set(false);
        }
        EnchantmentsHandler.tryFlashDialEffect(attacker, target);
        assertTrue(EnchantmentsHandler.FLASHED.contains(target));
    }

    @Test
    void waterWeaknessWaitsWhileRafting() {
        ServerPlayer player = Game.HOST.join("Jinbe");
        // The half-block coordinates centre the player in one block, and water is placed at that
        // block.
        player.m_6034_(500.5, 70, 500.5);
        player.m_9236_().m_7731_(player.m_20183_(), Blocks.f_49990_.m_49966_(), 3);
        DevilFruitCapability.get(player).orElseThrow().setDevilFruit(new ResourceLocation("mineminenomi", "gomu_gomu"), null);
        // Holding a devil fruit while in water gives water weakness; this confirms the setup
        // before Raft is tested.
        FruitWeaknessHandler.tryApplyWaterWeakness(player);
        assertTrue(player.m_21023_(ModEffects.WATER_WEAKNESS.get()));

        HakiCapability.get(player).orElseThrow().setMaxOveruse(5000);
        RaftAbility raft = RaftAbility.INSTANCE.get().createAbility();
        AbilityCapability.get(player).orElseThrow().addEquippedAbility(raft);
        // Using Raft removes the weakness, and a further weakness check while rafting does not add
        // it back.
        raft.use(player);
        assertFalse(player.m_21023_(ModEffects.WATER_WEAKNESS.get()));
        FruitWeaknessHandler.tryApplyWaterWeakness(player);
        assertFalse(player.m_21023_(ModEffects.WATER_WEAKNESS.get()));
    }

    /** BlitzUtility's Effect Nullification, as that mod registers it. */
    static EffectNullificationAbility nullification() {
        // Looks the ability up by its blitzutility id and creates a new instance on each call, so
        // every test gets its own.
        return (EffectNullificationAbility) WyRegistry.ABILITIES.get().getValue(new ResourceLocation("blitzutility", "effect_nullification")).createAbility();
    }
}
