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

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;

class DomainTest {
    @Test
    void domainBuffsItsOwnerWeakensEnemiesInsideOnlyAndASecondUseDismissesIt() {
        ServerPlayer outside = Game.HOST.join("Doflamingo");
        outside.m_7678_(-700, 0, 40, 0, 0);
        ServerPlayer enemy = Game.HOST.join("Kaido");
        enemy.m_7678_(-700, 0, 5, 0, 0);
        TechniqueAbility untrained = MasteryMoves.DOMAIN.get().createAbility();
        AbilityCapability.get(outside).orElseThrow().addEquippedAbility(untrained);
        untrained.use(outside);
        assertFalse(hasDomain(outside));

        ServerPlayer owner = MasteryClientTest.master("Shanks", -700);
        TechniqueAbility domain = MasteryMoves.DOMAIN.get().createAbility();
        AbilityCapability.get(owner).orElseThrow().addEquippedAbility(domain);
        domain.use(owner);
        assertTrue(hasDomain(owner));
        Game.HOST.tick(MasteryConfig.DOMAIN_EXPAND.get() + 20);

        assertTrue(owner.m_21023_(MobEffects.f_19600_) && owner.m_21023_(MobEffects.f_19606_) && owner.m_21023_(MobEffects.f_19596_));
        assertTrue(enemy.m_21023_(MobEffects.f_19613_) && enemy.m_21023_(MobEffects.f_19597_) && enemy.m_21023_(MobEffects.f_19599_));
        assertFalse(outside.m_21023_(MobEffects.f_19613_) || outside.m_21023_(MobEffects.f_19597_));
        domain.use(owner);
        assertFalse(hasDomain(owner));
    }

    private static boolean hasDomain(ServerPlayer owner) {
        return owner.m_9236_().standinEntities.stream().anyMatch(e -> e instanceof DomainEntity && e.m_6084_());
    }
}
