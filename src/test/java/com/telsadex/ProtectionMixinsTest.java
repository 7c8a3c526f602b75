package com.telsadex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsadex.abilities.HakiBombAbility;
import com.telsadex.abilities.HakiCleanseAbility;
import com.telsadex.abilities.RaftAbility;

import com.inovactio.inomissing.abilities.memomemo.MemoCaller;

import java.util.List;

import net.blitz.blitzutility.abilities.haki.EffectNullificationAbility;
import net.blitz.blitzutility.effects.DisarmedEffect;
import net.blitz.blitzutility.handlers.HummingSwordHandler;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent;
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
        ContinuousComponent continuous = new ContinuousComponent(nullification);
        nullification.addComponents(continuous);
        for (var ability : List.of(raft, cleanse, bomb, nullification)) data.addEquippedAbility(ability);
        DisableComponent bombLock = bomb.getComponent(DisableComponent.KEY).orElseThrow();

        // Grace alone protects only against Memomemo's callers.
        HakiCleanseGrace.grant(player, 100);
        MemoCaller.disableAll(player);
        assertFalse(bomb.isDisabled());
        AbilityHelper.disableAbilities(player, 100, ability -> true);
        assertTrue(bomb.isDisabled());
        assertFalse(raft.isDisabled() || cleanse.isDisabled() || nullification.isDisabled());

        bombLock.stopDisable(player);
        continuous.startContinuity(player, 100);
        AbilityHelper.disableAbilities(player, 100, ability -> true);
        assertFalse(bomb.isDisabled());
        AbilityHelper.disableAbilities(player, -1, ability -> true);
        assertTrue(bombLock.isInfinite());

        bombLock.stopDisable(player);
        var protectedEffects = TelsaDexConfig.HAKI_CLEANSE_PROTECTED_EFFECTS.get();
        TelsaDexConfig.HAKI_CLEANSE_PROTECTED_EFFECTS.set(List.of("haki_overuse", "kairoseki_weakness"));
        try {
            player.m_7292_(new MobEffectInstance(ModEffects.KAIROSEKI_WEAKNESS.get(), 600, 0));
            AbilityHelper.disableAbilities(player, 100, ability -> true);
            assertTrue(bomb.isDisabled());
        } finally {
            TelsaDexConfig.HAKI_CLEANSE_PROTECTED_EFFECTS.set(protectedEffects);
        }
    }

    @Test
    void hummingSwordLetsOnlyRecoveryAbilitiesThroughADisarm() {
        ServerPlayer player = Game.HOST.join("Tashigi");
        player.m_7292_(new MobEffectInstance(new DisarmedEffect(), 600, 0));
        AbilityUseEvent.Pre recovery = new AbilityUseEvent.Pre(player, HakiCleanseAbility.INSTANCE.get().createAbility());
        AbilityUseEvent.Pre other = new AbilityUseEvent.Pre(player, HakiBombAbility.INSTANCE.get().createAbility());
        HummingSwordHandler.onAbilityUse(recovery);
        HummingSwordHandler.onAbilityUse(other);
        assertFalse(recovery.isCanceled());
        assertTrue(other.isCanceled());
    }

    @Test
    void effectNullificationClearsThroughHakiPurge() {
        ServerPlayer player = Game.HOST.join("Hina");
        HakiBombAbility bomb = HakiBombAbility.INSTANCE.get().createAbility();
        AbilityCapability.get(player).orElseThrow().addEquippedAbility(bomb);
        bomb.getComponent(DisableComponent.KEY).orElseThrow().startDisable(player, 200);
        player.m_7292_(new MobEffectInstance(ModEffects.PARALYSIS.get(), 600, 0));
        player.m_7292_(new MobEffectInstance(ModEffects.HAKI_OVERUSE.get(), 600, 0));

        nullification().clearHarmfulEffects(player);
        assertFalse(player.m_21023_(ModEffects.PARALYSIS.get()));
        assertTrue(player.m_21023_(ModEffects.HAKI_OVERUSE.get()));
        assertFalse(bomb.isDisabled());
    }

    @Test
    void flashDialFollowsTheDisableConfig() {
        ServerPlayer attacker = Game.HOST.join("Kuzan");
        ServerPlayer target = Game.HOST.join("Borsalino");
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
        player.m_6034_(500.5, 70, 500.5);
        player.m_9236_().m_7731_(player.m_20183_(), Blocks.f_49990_.m_49966_(), 3);
        DevilFruitCapability.get(player).orElseThrow().setDevilFruit(new ResourceLocation("mineminenomi", "gomu_gomu"), null);
        FruitWeaknessHandler.tryApplyWaterWeakness(player);
        assertTrue(player.m_21023_(ModEffects.WATER_WEAKNESS.get()));

        HakiCapability.get(player).orElseThrow().setMaxOveruse(5000);
        RaftAbility raft = RaftAbility.INSTANCE.get().createAbility();
        AbilityCapability.get(player).orElseThrow().addEquippedAbility(raft);
        raft.use(player);
        assertFalse(player.m_21023_(ModEffects.WATER_WEAKNESS.get()));
        FruitWeaknessHandler.tryApplyWaterWeakness(player);
        assertFalse(player.m_21023_(ModEffects.WATER_WEAKNESS.get()));
    }

    /** BlitzUtility's Effect Nullification, registered once under its id whichever test comes first. */
    static EffectNullificationAbility nullification() {
        ResourceLocation id = new ResourceLocation("blitzutility", "effect_nullification");
        if (!WyRegistry.ABILITIES.get().containsKey(id))
            WyRegistry.ABILITIES.get().register(id, new AbilityCore.Builder<EffectNullificationAbility>(
                    "effect_nullification", "Effect Nullification", AbilityCategory.HAKI, EffectNullificationAbility::new).build());
        return (EffectNullificationAbility) WyRegistry.ABILITIES.get().getValue(id).createAbility();
    }
}
