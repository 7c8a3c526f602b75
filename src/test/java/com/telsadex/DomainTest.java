/*
 * Checks the DOMAIN technique. An unmastered user gets no live DomainEntity, while a mastered
 * owner does. After DOMAIN_EXPAND plus 20 ticks, the owner carries three effects, the player
 * placed at 5 carries three others, and the player placed at 40 has neither f_19613_ nor f_19597_.
 * A second use by the owner leaves no live domain.
 */
package com.telsadex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsadex.mastery.DomainEntity;
import com.telsadex.mastery.MasteryConfig;
import com.telsadex.mastery.MasteryMoves;
import com.telsadex.mastery.TechniqueAbility;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import org.junit.jupiter.api.Test;


class DomainTest {
    @Test
    void domainBuffsItsOwnerWeakensEnemiesInsideOnlyAndASecondUseDismissesIt() {
        ServerPlayer outside = WifiHakiTest.at("Doflamingo", -700, 40);
        ServerPlayer enemy = WifiHakiTest.at("Kaido", -700, 5);
        TechniqueAbility untrained = WifiHakiTest.equip(outside, MasteryMoves.DOMAIN.get());
        untrained.use(outside);
        assertFalse(hasDomain(outside));

        ServerPlayer owner = MasteryClientTest.master("Shanks", -700);
        TechniqueAbility domain = WifiHakiTest.equip(owner, MasteryMoves.DOMAIN.get());
        domain.use(owner);
        assertTrue(hasDomain(owner));
        Game.HOST.tick(MasteryConfig.DOMAIN_EXPAND.get() + 20);

        assertTrue(owner.m_21023_(MobEffects.f_19600_) && owner.m_21023_(MobEffects.f_19606_) && owner.m_21023_(MobEffects.f_19596_));
        assertTrue(enemy.m_21023_(MobEffects.f_19613_) && enemy.m_21023_(MobEffects.f_19597_) && enemy.m_21023_(MobEffects.f_19599_));
        assertFalse(outside.m_21023_(MobEffects.f_19613_) || outside.m_21023_(MobEffects.f_19597_));
        domain.use(owner);
        assertFalse(hasDomain(owner));
    }

    /**
     * Scans every entity in the owner's level for a DomainEntity that passes m_6084_, so a domain
     * failing m_6084_ does not count.
     */
    private static boolean hasDomain(ServerPlayer owner) {
        return owner.m_9236_().standinEntities.stream().anyMatch(e -> e instanceof DomainEntity && e.m_6084_());
    }
}
