/*
 * Tests the Wifi Haki beam and the red sparks given off by unconscious entities, and provides
 * helpers that other test classes reuse. at places a player, master gives a chosen share of the
 * maximum EXP plus the mastery style, morphed gives a target an active devil fruit form, and equip
 * adds a fresh ability instance. The beam tests stand the user at z 0, facing +z, with targets
 * further along z. They advance ticks in steps of 4 and read overuse, damage, effects, posted
 * knockout events and cooldown state.
 */
package com.telsadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.telsadex.abilities.WifiHakiAbility;
import com.telsadex.dash.DashConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;
import xyz.pixelatedw.mineminenomi.api.events.ability.HakiKnockoutEvent;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

class WifiHakiTest {
    /** A player at x, 0, z facing +z. */
    static ServerPlayer at(String name, double x, double z) {
        ServerPlayer player = Game.HOST.join(name);
        player.m_7678_(x, 0, z, 0, 0);
        return player;
    }

    /** Gives the player the given share of the maximum Haki exp and the Doriki to choose the Haki Master style. */
    static void master(ServerPlayer player, float share) {
        // The EXP is a fraction of the player's own maximum, so 0.5 and 0.6 fall on either side of
        // the step the beam requires.
        HakiCapability.get(player).orElseThrow().setTotalHakiExp(share * HakiCapability.get(player).orElseThrow().getMaxHakiExp());
        EntityStatsCapability.get(player).orElseThrow().setDoriki(DashConfig.ENTRY_DORIKI.get());
        EntityStatsCapability.get(player).orElseThrow().setFightingStyle(TelsaDexMod.HAKI_MASTER.get());
    }

    /**
     * An ability with no behaviour, registered once under mineminenomi:zou in the static block
     * below, so that morphed has a form to end.
     */
    private static final AbilityCore<Ability> ZOU = new AbilityCore.Builder<Ability>("zou", "Zou", AbilityCategory.DEVIL_FRUITS,
            c -> new Ability(c) { }).build();

    static {
        WyRegistry.ABILITIES.get().register(new ResourceLocation("mineminenomi", "zou"), ZOU);
    }

    /** Equips the target with a devil fruit form that is active; returns its morph component. */
    static MorphComponent morphed(LivingEntity target) {
        Ability form = ZOU.createAbility();
        MorphComponent morph = new MorphComponent(form);
        form.addComponents(morph);
        // The morph is started before the form is equipped, so the target is already morphed when
        // it enters its ability data.
        morph.startMorph(target, new MorphInfo(new ResourceLocation("mineminenomi", "zou"), false, target.m_20192_()));
        AbilityCapability.get(target).orElseThrow().addEquippedAbility(form);
        return morph;
    }

    static <A extends Ability> A equip(ServerPlayer player, AbilityCore<A> core) {
        // Each call creates a new instance, so equipping the same core twice gives two independent
        // abilities with separate cooldowns.
        A ability = core.createAbility();
        AbilityCapability.get(player).orElseThrow().addEquippedAbility(ability);
        return ability;
    }

    @Test
    void beamKnocksOutTargetsAlongItUntilOveruseRunsOutThenCoolsDown() {
        ServerPlayer user = at("Shanks", 1000, 0);
        ServerPlayer victim = at("Bartolomeo", 1000, 6);
        MorphComponent form = morphed(victim);
        List<LivingEntity> knocked = new ArrayList<>();
        // The listener records each target the user knocks out. It stays registered on the global
        // bus, and the owner check keeps other players' knockouts out of the list.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, HakiKnockoutEvent.Pre.class, e -> {
            if (e.getEntity() == user) knocked.add(e.getTarget());
        });
        master(user, 0.6F);
        WifiHakiAbility wifi = equip(user, WifiHakiAbility.INSTANCE.get());

        assertTrue(wifi.use(user).isSuccess());
        // After 4 ticks exactly one WIFI_HAKI_OVERUSE_PER_TICK has been charged, and the victim 6
        // blocks ahead has taken WIFI_HAKI_DAMAGE. The victim is also knocked out, made
        // unconscious and weakened, its form ends, and a discharge owned by the user appears.
        Game.HOST.tick(4);
        int perTick = TelsaDexConfig.WIFI_HAKI_OVERUSE_PER_TICK.get();
        assertEquals(perTick, HakiCapability.get(user).orElseThrow().getHakiOveruse());
        assertEquals(20 - TelsaDexConfig.WIFI_HAKI_DAMAGE.get(), victim.m_21223_(), 1e-4);
        assertEquals(List.of(victim), knocked);
        assertTrue(victim.m_21023_(ModEffects.UNCONSCIOUS.get()) && victim.m_21023_(ModEffects.KAIROSEKI_WEAKNESS.get()));
        assertFalse(form.isMorphed());
        assertTrue(user.m_9236_().standinEntities.stream().anyMatch(e -> e instanceof LightningDischargeEntity l && user.m_20148_().equals(l.owner)));

        int max = HakiCapability.get(user).orElseThrow().getMaxOveruse();
        // Ticks in steps of 4 until overuse reaches the maximum: with a maximum of 1000 and 25 per
        // step, for example, that is 40 × 4 = 160 ticks. The beam then stops and cools down, and a
        // use during the cooldown does not restart it.
        Game.HOST.tick(4 * (max / perTick));
        assertEquals(max, HakiCapability.get(user).orElseThrow().getHakiOveruse());
        assertFalse(wifi.isContinuous());
        assertTrue(wifi.getComponent(CooldownComponent.KEY).orElseThrow().isOnCooldown());
        wifi.use(user);
        assertFalse(wifi.isContinuous());
    }

    @Test
    void refusedBelowItsStepSparesStrongerOrWalledTargetsAndStopsOnASecondUseOrAtTheMaximumDuration() {
        ServerPlayer user = at("Sengoku", 1100, 0);
        ServerPlayer stronger = at("Akainu", 1100, 5);
        ServerPlayer walled = at("Buggy", 1100, 12);
        // The block at z 10 stands between the user and the target at z 12, while the target at z
        // 5 has 90 EXP.
        Game.HOST.server().m_129783_().m_7731_(new BlockPos(1100, 1, 10), Blocks.f_50493_.m_49966_(), 3);
        HakiCapability.get(stronger).orElseThrow().setTotalHakiExp(90);
        WifiHakiAbility wifi = equip(user, WifiHakiAbility.INSTANCE.get());

        master(user, 0.5F);
        // A 0.5 share is refused and a 0.6 share is accepted, yet neither the stronger target nor
        // the walled one is damaged or knocked out.
        assertTrue(wifi.use(user).isFail());
        master(user, 0.6F);
        wifi.use(user);
        Game.HOST.tick(4);
        assertEquals(20, stronger.m_21223_());
        assertEquals(20, walled.m_21223_());
        assertFalse(stronger.m_21023_(ModEffects.UNCONSCIOUS.get()) || walled.m_21023_(ModEffects.UNCONSCIOUS.get()));

        // A second use stops the beam and starts its cooldown.
        wifi.use(user);
        assertFalse(wifi.isContinuous());
        assertTrue(wifi.getComponent(CooldownComponent.KEY).orElseThrow().isOnCooldown());

        // A new instance is needed because the first one is cooling down. With the maximum
        // duration set to 8, the beam is still running after 4 ticks and has stopped after 8.
        WifiHakiAbility timed = equip(user, WifiHakiAbility.INSTANCE.get());
        int unlimited = TelsaDexConfig.WIFI_HAKI_MAX_DURATION_TICKS.get();
        TelsaDexConfig.WIFI_HAKI_MAX_DURATION_TICKS.set(8);
        try {
            timed.use(user);
            Game.HOST.tick(4);
            assertTrue(timed.isContinuous());
            Game.HOST.tick(4);
            assertFalse(timed.isContinuous());
        } finally {
            TelsaDexConfig.WIFI_HAKI_MAX_DURATION_TICKS.set(unlimited);
        }
    }

    @Test
    void unconsciousEntitiesGiveOffARedSparkEveryEightTicks() {
        ServerPlayer sleeper = at("Sleeper", 1200, 0);
        ServerPlayer awake = at("Awake", 1200, 5);
        // Over 16 ticks, every discharge owned by the sleeper is collected; the set counts each
        // one only once however many ticks it lasts. The awake player must never own one.
        sleeper.m_7292_(new MobEffectInstance(ModEffects.UNCONSCIOUS.get(), 100, 0));
        Set<LightningDischargeEntity> sparks = new HashSet<>();
        for (int i = 0; i < 16; i++) {
            Game.HOST.tick(1);
            for (var e : sleeper.m_9236_().standinEntities)
                if (e instanceof LightningDischargeEntity l && l.owner != null) {
                    assertFalse(l.owner.equals(awake.m_20148_()));
                    if (l.owner.equals(sleeper.m_20148_())) sparks.add(l);
                }
        }
        // Two sparks in 16 ticks is one every 8 ticks, each red and within 4 of the sleeper by the
        // distance check.
        assertEquals(2, sparks.size());
        assertTrue(sparks.stream().allMatch(l -> l.color.equals(new Color(160, 0, 0)) && l.m_20280_(sleeper) < 4));
    }
}
