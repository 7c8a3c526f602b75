/*
 * Exercises the AVATAR technique and the SLASH and SMASH moves on players made masters through
 * MasteryClientTest.master, with each test using its own x coordinate. Forms are read back from
 * MasteryClientState by the owner's UUID. Time moves only through Game.HOST.tick, so every delay
 * is asserted to the exact tick. Calling m_20260_(true) and then avatar.use again is how each test
 * returns the form to 0.
 */
package com.telsadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsadex.client.MasteryClientState;
import com.telsadex.mastery.AvatarEntity;
import com.telsadex.mastery.MasteryConfig;
import com.telsadex.mastery.MasteryMoves;
import com.telsadex.mastery.TechniqueAbility;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

class AvatarTest {
    @Test
    void avatarFormsCycleUpDrainingAndShieldingByFormAndSlashIsRefusedBelowItsFormThenHitsInFrontAfterItsDelay() {
        ServerPlayer target = WifiHakiTest.at("Oars", -900, 2);
        ServerPlayer owner = MasteryClientTest.master("Whitebeard", -900);
        TechniqueAbility avatar = WifiHakiTest.equip(owner, MasteryMoves.AVATAR.get()), slash = WifiHakiTest.equip(owner, MasteryMoves.SLASH.get());
        IHakiData haki = HakiCapability.get(owner).orElseThrow();

        // Each pass raises the form by one. The slash is used at forms 0, 1 and 2 and must leave
        // the target's m_21223_ at 20 each time; only after the loop, at form 3, does it land.
        for (int form = 1; form <= 3; form++) {
            slash.use(owner);
            assertEquals(20, target.m_21223_());
            avatar.use(owner);
            assertEquals(form, MasteryClientState.get(owner.m_20148_()).form());
            int overuse = haki.getHakiOveruse();
            Game.HOST.tick(20);
            // Over 20 ticks, overuse must rise by AVATAR_DRAIN times the current form. For
            // example, a drain of 5 at form 3 adds 15.
            assertEquals(overuse + MasteryConfig.AVATAR_DRAIN.get() * form, haki.getHakiOveruse());
            owner.m_6469_(owner.m_269291_().m_269341_(), 10);
            // After 10 damage through m_6469_, m_21223_ must equal 20 minus 10 times (1 -
            // DEFENSE[form - 1]), so form 1 reads index 0. With a DEFENSE of 0.25 that gives 12.5.
            // m_21153_(20) then resets the value for the next pass.
            assertEquals(20 - 10 * (1 - MasteryConfig.DEFENSE[form - 1].get()), owner.m_21223_(), 1e-4);
            owner.m_21153_(20);
        }
        assertEquals(20, target.m_21223_());
        slash.use(owner);
        // The slash does not hit at once: the check waits 8 ticks before expecting the target's
        // m_21223_ below 20.
        Game.HOST.tick(8);
        assertTrue(target.m_21223_() < 20);

        // With m_20260_(true) set, the next avatar.use sends the form back to 0 instead of raising
        // it.
        owner.m_20260_(true);
        avatar.use(owner);
        assertEquals(0, MasteryClientState.get(owner.m_20148_()).form());
    }

    @Test
    void formFourMountsTheAvatarThatTheClientsMovementKeysDrive() {
        ServerPlayer owner = MasteryClientTest.master("Kaido", -1100);
        // Places a floor of blocks at y = -3, so the avatar entity rests at y = -2, as asserted
        // below.
        for (BlockPos floor : BlockPos.m_121940_(new BlockPos(-1105, -3, -5), new BlockPos(-1095, -3, 3)))
            owner.m_9236_().m_7731_(floor, Blocks.f_50493_.m_49966_(), 3);
        TechniqueAbility avatar = WifiHakiTest.equip(owner, MasteryMoves.AVATAR.get());
        // Four uses 20 ticks apart reach form 4, which puts the owner on an AvatarEntity returned
        // by m_20202_.
        for (int form = 1; form <= 4; form++) {
            avatar.use(owner);
            Game.HOST.tick(20);
        }
        assertEquals(4, MasteryClientState.get(owner.m_20148_()).form());
        Entity ridden = owner.m_20202_();
        assertTrue(ridden instanceof AvatarEntity);
        assertEquals(-2, ridden.m_20186_(), 1e-9);
        double z = ridden.m_20189_();
        // Movement comes from holding the forward KeyMapping, not from a server call. After 10
        // ticks, the ridden entity's z must be more than 1 past its start.
        KeyMapping forward = Minecraft.m_91087_().f_91066_.f_92085_;
        forward.setDown(true);
        Game.HOST.tick(10);
        assertTrue(ridden.m_20189_() > z + 1);
        // Waits up to 40 ticks for the entity to leave y = -2. The next two ticks must give
        // exactly -2.08 and -2.24, a drop of 0.08 and then 0.16.
        for (int t = 0; t < 40 && ridden.m_20186_() == -2; t++) Game.HOST.tick(1);
        assertEquals(-2.08, ridden.m_20186_(), 1e-9);
        Game.HOST.tick(1);
        assertEquals(-2.24, ridden.m_20186_(), 1e-9);
        forward.setDown(false);

        owner.m_20260_(true);
        avatar.use(owner);
        // Dismissing form 4 must make m_213877_ true on the ridden AvatarEntity and leave m_20202_
        // null.
        assertTrue(ridden.m_213877_());
        assertNull(owner.m_20202_());
    }

    @Test
    void smashIsRefusedBelowFormTwoThenHitsWhatItAimsAtWithItsFormsDamageAfterItsDelay() {
        ServerPlayer target = WifiHakiTest.at("Jozu", -1300, 3);
        ServerPlayer owner = MasteryClientTest.master("Marco", -1300);
        TechniqueAbility avatar = WifiHakiTest.equip(owner, MasteryMoves.AVATAR.get()), smash = WifiHakiTest.equip(owner, MasteryMoves.SMASH.get());
        // At form 1 the smash does nothing, even after 20 ticks. A second avatar use gives form 2,
        // where the smash lands after exactly 8 ticks: no damage at 7, and SMASH_DAMAGE[1] (index
        // 1 for form 2) at 8.
        avatar.use(owner);
        smash.use(owner);
        Game.HOST.tick(20);
        assertEquals(20, target.m_21223_());

        avatar.use(owner);
        smash.use(owner);
        Game.HOST.tick(7);
        assertEquals(20, target.m_21223_());
        Game.HOST.tick(1);
        assertEquals(20 - MasteryConfig.SMASH_DAMAGE[1].get(), target.m_21223_(), 1e-4);
    }
}
