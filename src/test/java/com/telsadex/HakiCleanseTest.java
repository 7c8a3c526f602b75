/*
 * Tests HakiCleanseAbility and HakiPurge. The first test takes the cleanse through two refusals,
 * not enough Haki and then nothing to cleanse, before a full cleanse. That cleanse removes four
 * effects, one DisableComponent lock and the HobiHelper toy curse, keeps HAKI_OVERUSE and
 * f_19596_, charges HAKI_CLEANSE_OVERUSE_COST and refuses PARALYSIS for HAKI_CLEANSE_GRACE_TICKS.
 * The second test has HakiPurge.purge remove an effect that m_21195_ cannot remove because a
 * listener cancels it, and an active EffectNullificationAbility refuse PARALYSIS but not
 * HAKI_OVERUSE.
 */
package com.telsadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsadex.abilities.HakiCleanseAbility;
import com.telsadex.abilities.RaftAbility;
import com.telsadex.compat.HobiToyCompat;
import com.inovactio.inomissing.abilities.hobihobi.HobiHelper;

import net.blitz.blitzutility.abilities.haki.EffectNullificationAbility;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

class HakiCleanseTest {
    @Test
    void cleanseRemovesHarmfulEffectsDisablesAndTheToyCurseThenGrantsGrace() {
        ServerPlayer player = Game.HOST.join("Rayleigh");
        IHakiData haki = HakiCapability.get(player).orElseThrow();
        HakiCleanseAbility cleanse = HakiCleanseAbility.INSTANCE.get().createAbility();
        RaftAbility locked = RaftAbility.INSTANCE.get().createAbility();
        AbilityCapability.get(player).orElseThrow().addEquippedAbility(cleanse);
        AbilityCapability.get(player).orElseThrow().addEquippedAbility(locked);

        cleanse.use(player);
        assertEquals("\u00a7cNot enough Haki to cleanse.", last(player));
        // Only after max overuse is raised to 10_000 does the cleanse get past the Haki check.
        haki.setMaxOveruse(10_000);
        cleanse.use(player);
        assertEquals("\u00a77No negative effects to cleanse.", last(player));

        MobEffect paralysis = ModEffects.PARALYSIS.get();
        MobEffect overuse = ModEffects.HAKI_OVERUSE.get();
        MobEffect washed = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("mineminenomi", "washed"));
        // Six effects are applied for 600 ticks. washed is looked up by its id in MOB_EFFECTS.
        for (MobEffect effect : new MobEffect[] {paralysis, overuse, MobEffects.f_19596_, MobEffects.f_19613_, MobEffects.f_19597_, washed})
            player.m_7292_(new MobEffectInstance(effect, 600, 0));
        DisableComponent disable = locked.getComponent(DisableComponent.KEY).orElseThrow();
        disable.startDisable(player, 200);
        HobiHelper.TOYS.add(player.m_20148_());

        cleanse.use(player);
        // The toy-curse message arrives before the count message, so it is searched for instead of
        // read as the last message.
        assertTrue(player.standinMessages.stream().anyMatch(m -> m.getString().equals(
                "\u00a7bYour Haki breaks the toy curse! \u00a77You can't be made a toy again for 30s.")));
        assertFalse(HobiHelper.isToy(player));
        assertTrue(HobiToyCompat.isProtected(player));
        // The count of 5 is paralysis, f_19613_, f_19597_, washed and the one disabled ability;
        // HAKI_OVERUSE and f_19596_ are left in place.
        assertEquals("\u00a7bCleansed \u00a7f5\u00a7b effect/ability locks.", last(player));
        assertFalse(player.m_21023_(paralysis) || player.m_21023_(MobEffects.f_19613_) || player.m_21023_(MobEffects.f_19597_) || player.m_21023_(washed));
        assertFalse(disable.isDisabled());
        assertTrue(player.m_21023_(overuse) && player.m_21023_(MobEffects.f_19596_));
        assertEquals(TelsaDexConfig.HAKI_CLEANSE_OVERUSE_COST.get(), haki.getHakiOveruse());

        // PARALYSIS is refused right after the cleanse and accepted again once
        // HAKI_CLEANSE_GRACE_TICKS have passed.
        assertFalse(player.m_7292_(new MobEffectInstance(paralysis, 600, 0)));
        Game.HOST.tick(TelsaDexConfig.HAKI_CLEANSE_GRACE_TICKS.get());
        assertTrue(player.m_7292_(new MobEffectInstance(paralysis, 600, 0)));
    }

    @Test
    void purgeOverridesOtherListenersAndNullificationDeniesRelevantEffects() {
        ServerPlayer player = Game.HOST.join("Hancock");
        MobEffect paralysis = ModEffects.PARALYSIS.get();
        player.m_7292_(new MobEffectInstance(paralysis, 600, 0));
        // The listener cancels every Remove event for this player, so m_21195_ fails. It is never
        // unregistered from MinecraftForge.EVENT_BUS.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, MobEffectEvent.Remove.class,
                event -> event.setCanceled(event.getEntity() == player));
        assertFalse(player.m_21195_(paralysis));
        // purge reports 1 for the single effect it removed despite the cancelling listener.
        assertEquals(1, HakiPurge.purge(player));
        assertFalse(player.m_21023_(paralysis));

        EffectNullificationAbility nullification = ProtectionMixinsTest.nullification();
        AbilityCapability.get(player).orElseThrow().addEquippedAbility(nullification);
        nullification.use(player);
        assertFalse(player.m_7292_(new MobEffectInstance(paralysis, 600, 0)));
        assertTrue(player.m_7292_(new MobEffectInstance(ModEffects.HAKI_OVERUSE.get(), 600, 0)));
    }

    private static String last(ServerPlayer player) {
        return player.standinMessages.get(player.standinMessages.size() - 1).getString();
    }
}
