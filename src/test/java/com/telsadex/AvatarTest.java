package com.telsadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsadex.client.MasteryClientState;
import com.telsadex.mastery.MasteryMoves;
import com.telsadex.mastery.TechniqueAbility;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;

class AvatarTest {
    @Test
    void avatarFormsCycleUpAndSlashIsRefusedBelowItsFormThenHitsInFrontAfterItsDelay() {
        ServerPlayer target = Game.HOST.join("Oars");
        target.m_7678_(-900, 0, 2, 0, 0);
        ServerPlayer owner = MasteryClientTest.master("Whitebeard", -900);
        TechniqueAbility avatar = MasteryMoves.AVATAR.get().createAbility(), slash = MasteryMoves.SLASH.get().createAbility();
        AbilityCapability.get(owner).orElseThrow().addEquippedAbility(avatar);
        AbilityCapability.get(owner).orElseThrow().addEquippedAbility(slash);

        for (int form = 1; form <= 3; form++) {
            slash.use(owner);
            assertEquals(20, target.m_21223_());
            avatar.use(owner);
            assertEquals(form, MasteryClientState.get(owner.m_20148_()).form());
            Game.HOST.tick(20);
        }
        assertEquals(20, target.m_21223_());
        slash.use(owner);
        Game.HOST.tick(8);
        assertTrue(target.m_21223_() < 20);

        owner.m_20260_(true);
        avatar.use(owner);
        assertEquals(0, MasteryClientState.get(owner.m_20148_()).form());
    }
}
