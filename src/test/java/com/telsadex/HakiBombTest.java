/*
 * Drives HakiBombAbility through its full-charge, early-release and cancel paths using the
 * WifiHakiTest helpers. Use spawns a SphereEntity, found here by scanning the level's entities.
 * While charging, the sphere is tracked in CHARGING by the user's UUID; once released, it is
 * tracked in FALLING by entity id. Max overuse is set to a multiple of
 * HAKI_BOMB_OVERUSE_PER_INTERVAL, and each damage assertion is built from that cost.
 */
package com.telsadex;

import static com.telsadex.WifiHakiTest.at;
import static com.telsadex.WifiHakiTest.equip;
import static com.telsadex.WifiHakiTest.master;
import static com.telsadex.WifiHakiTest.morphed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsadex.abilities.HakiBombAbility;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.entities.SphereEntity;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

class HakiBombTest {
    @Test
    void fullChargeBombFallsFromFiftyBlocksUpAndDetonatesOnTheTarget() {
        ServerPlayer user = at("Rocks", 2000.5, 0.5);
        user.m_7678_(2000.5, 0, 0.5, 0, 90);
        ServerPlayer target = at("Newgate", 2003, 0.5);
        target.m_21051_(Attributes.f_22276_).m_22100_(100);
        target.m_21153_(100);
        MorphComponent form = morphed(target);
        ServerLevel level = Game.HOST.server().m_129783_();
        level.m_7731_(new BlockPos(2000, -1, 0), Blocks.f_50493_.m_49966_(), 3);
        HakiBombAbility bomb = equip(user, HakiBombAbility.INSTANCE.get());
        // canUnlock is false at a master level of 0.7 and true at 0.8.
        master(user, 0.7F);
        assertFalse(HakiBombAbility.INSTANCE.get().canUnlock(user));
        master(user, 0.8F);
        assertTrue(HakiBombAbility.INSTANCE.get().canUnlock(user));

        int cost = TelsaDexConfig.HAKI_BOMB_OVERUSE_PER_INTERVAL.get();
        // A max overuse of 2 * cost limits the charge to two intervals, and the full-charge damage
        // below depends on that.
        HakiCapability.get(user).orElseThrow().setMaxOveruse(2 * cost);
        bomb.use(user);
        SphereEntity sphere = (SphereEntity) level.standinEntities.stream().filter(SphereEntity.class::isInstance).findFirst().orElseThrow();
        assertEquals(50, sphere.m_20186_(), 1e-6);
        // Moving the user to x 2010 is undone within 20 ticks, so x reads 2000.5 again.
        user.m_6034_(2010, 0, 10);
        Game.HOST.tick(20);
        assertEquals(2000.5, user.m_20185_(), 1e-6);
        // After 20 ticks the radius is 1 plus half of HAKI_BOMB_MAX_VISUAL_RADIUS, for example 6
        // for a max of 10.
        assertEquals(1 + 0.5 * TelsaDexConfig.HAKI_BOMB_MAX_VISUAL_RADIUS.get(), sphere.radius, 1e-4);

        Game.HOST.tick(40);
        // After 40 more ticks, overuse has reached the 2 * cost cap and the sphere is in FALLING
        // without a second use.
        assertEquals(2 * cost, HakiCapability.get(user).orElseThrow().getHakiOveruse());
        assertTrue(HakiBombAbility.FALLING.containsKey(sphere.m_19879_()));
        // Ticks one at a time, for at most 60 ticks, stopping as soon as m_213877_ is true.
        for (int i = 0; i < 60 && !sphere.m_213877_(); i++)
            Game.HOST.tick(1);
        assertTrue(sphere.m_213877_());
        // Full-charge damage is 2 * cost * HAKI_BOMB_DAMAGE_PER_OVERUSE * 1.25. With a cost of 10
        // and 1 per overuse that is 25, leaving 75 of the 100 set on the target.
        assertEquals(100 - 2 * cost * TelsaDexConfig.HAKI_BOMB_DAMAGE_PER_OVERUSE.get() * 1.25, target.m_21223_(), 1e-3);
        assertTrue(target.m_21023_(ModEffects.UNCONSCIOUS.get()) && target.m_21023_(ModEffects.KAIROSEKI_WEAKNESS.get()));
        assertFalse(form.isMorphed());
        // The user's m_21223_ stays at 20, and the ability ends on cooldown.
        assertEquals(20, user.m_21223_());
        assertTrue(bomb.getComponent(CooldownComponent.KEY).orElseThrow().isOnCooldown());
    }

    @Test
    void bombReleasedBeforeFullChargeDetonatesOnTheGroundWithoutKnockOut() {
        ServerPlayer user = at("Xebec", 2150.5, 0.5);
        user.m_7678_(2150.5, 0, 0.5, 0, 90);
        ServerPlayer target = at("Garp", 2160, 0.5);
        ServerLevel level = Game.HOST.server().m_129783_();
        level.m_7731_(new BlockPos(2150, -1, 0), Blocks.f_50493_.m_49966_(), 3);
        HakiBombAbility bomb = equip(user, HakiBombAbility.INSTANCE.get());
        master(user, 0.8F);
        int cost = TelsaDexConfig.HAKI_BOMB_OVERUSE_PER_INTERVAL.get();
        HakiCapability.get(user).orElseThrow().setMaxOveruse(2 * cost);

        bomb.use(user);
        SphereEntity sphere = (SphereEntity) level.standinEntities.stream().filter(SphereEntity.class::isInstance).findFirst().orElseThrow();
        Game.HOST.tick(20);
        // A second use after 20 ticks releases early, with only one interval's cost charged.
        bomb.use(user);
        assertTrue(HakiBombAbility.FALLING.containsKey(sphere.m_19879_()));
        for (int i = 0; i < 60 && !sphere.m_213877_(); i++)
            Game.HOST.tick(1);
        assertTrue(sphere.m_213877_());
        // Early release deals cost * HAKI_BOMB_DAMAGE_PER_OVERUSE without the 1.25 factor and
        // causes no UNCONSCIOUS. The KAIROSEKI_WEAKNESS duration equals WIFI_HAKI_DISABLE_TICKS.
        assertEquals(20 - cost * TelsaDexConfig.HAKI_BOMB_DAMAGE_PER_OVERUSE.get(), target.m_21223_(), 1e-3);
        assertFalse(target.m_21023_(ModEffects.UNCONSCIOUS.get()));
        assertEquals(TelsaDexConfig.WIFI_HAKI_DISABLE_TICKS.get(), target.m_21124_(ModEffects.KAIROSEKI_WEAKNESS.get()).m_19557_());
    }

    @Test
    void chargeStoppedWithoutAReleaseTakesItsSphereAway() {
        ServerPlayer user = at("Shiki", 2300.5, 0.5);
        HakiBombAbility bomb = equip(user, HakiBombAbility.INSTANCE.get());
        master(user, 0.8F);
        bomb.use(user);
        // The sphere is fetched through the id in CHARGING before stopContinuity, because that
        // entry is gone afterwards.
        SphereEntity sphere = (SphereEntity) Game.HOST.server().m_129783_().m_6815_(HakiBombAbility.CHARGING.get(user.m_20148_()).sphereEntityId);
        bomb.getComponent(ContinuousComponent.KEY).orElseThrow().stopContinuity(user);
        assertFalse(HakiBombAbility.CHARGING.containsKey(user.m_20148_()));
        assertTrue(sphere.m_213877_());
    }
}
