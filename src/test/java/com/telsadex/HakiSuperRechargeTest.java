/*
 * Tests Haki Super Recharge, a channel provided by HakiChargeAbility. It fails with a message for
 * a player without the style and threshold. For a master at the SUPER step it ends an active morph
 * form, shows red sparks and recovers overuse on each interval. After its full duration it stops
 * and goes on cooldown.
 */
package com.telsadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import com.telsadex.abilities.HakiChargeAbility;
import com.telsadex.dash.DashConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity;

class HakiSuperRechargeTest {
    @Test
    void superRechargeNeedsItsStepThenEndsFormsAndChannelsWithRedSparksIntoCooldown() {
        ServerPlayer novice = Game.HOST.join("Smoker");
        // The failure message names both requirements, the Haki Master style and the training
        // threshold.
        assertEquals("Haki Super Recharge requires Haki Master and its Haki training threshold.",
                HakiChargeAbility.INSTANCE.get().createAbility().use(novice).getMessage().getString());

        ServerPlayer player = HakiMasterTest.master("Tashigi", DashConfig.SUPER.get() * 100);
        ResourceLocation phoenix = new ResourceLocation("mineminenomi", "tori_phoenix");
        // A phoenix form is registered as a devil-fruit ability with a started morph, so the test
        // can check that the channel ends it.
        AbilityCore<Ability> core = new AbilityCore.Builder<Ability>("tori_phoenix", "Phoenix", AbilityCategory.DEVIL_FRUITS, c -> new Ability(c) { }).build();
        WyRegistry.ABILITIES.get().register(phoenix, core);
        Ability form = core.createAbility();
        MorphComponent morph = new MorphComponent(form);
        form.addComponents(morph);
        morph.startMorph(player, new MorphInfo(phoenix, false, player.m_20192_()));
        HakiChargeAbility charge = HakiChargeAbility.INSTANCE.get().createAbility();
        AbilityCapability.get(player).orElseThrow().addEquippedAbility(form);
        AbilityCapability.get(player).orElseThrow().addEquippedAbility(charge);
        IHakiData haki = HakiCapability.get(player).orElseThrow();
        // Overuse is set to the recovery amount plus 5, so one interval leaves exactly 5.
        haki.setHakiOveruse(HakiChargeAbility.recoveryAmount(player) + 5);

        assertTrue(charge.use(player).isSuccess());
        assertFalse(morph.isMorphed());
        Game.HOST.tick(5);
        // Sparks owned by the player with color 160, 0, 0 must appear within 5 ticks.
        assertTrue(player.m_9236_().standinEntities.stream().anyMatch(e -> e instanceof LightningDischargeEntity spark
                && player.m_20148_().equals(spark.owner) && new Color(160, 0, 0).equals(spark.color)));
        // Together with the 5 ticks already run, this completes exactly one
        // HAKI_CHARGE_INTERVAL_TICKS.
        Game.HOST.tick(TelsaDexConfig.HAKI_CHARGE_INTERVAL_TICKS.get() - 5);
        assertEquals(5, haki.getHakiOveruse());

        // This runs the channel up to HAKI_CHARGE_DURATION_TICKS in total. It then ends on its
        // own, and a use during the cooldown does not restart it.
        Game.HOST.tick(TelsaDexConfig.HAKI_CHARGE_DURATION_TICKS.get() - TelsaDexConfig.HAKI_CHARGE_INTERVAL_TICKS.get());
        assertFalse(charge.isContinuous());
        assertTrue(charge.getComponent(CooldownComponent.KEY).orElseThrow().isOnCooldown());
        charge.use(player);
        assertFalse(charge.isContinuous());
    }
}
