/*
 * Puts a player at y 64 above a TrapAbilityBlock whose owner is a random UUID, not the player's.
 * Adding the player's UUID to HakiHelper.FULLBODY makes m_7292_ refuse PARALYSIS. On the next tick
 * the trap is replaced by f_50493_, the player's overuse equals FULL_BODY_TRAP_OVERUSE_PER_BLOCK,
 * and m_7292_ accepts PARALYSIS again while the UUID is still in FULLBODY.
 */
package com.telsadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.abilities.haki.HakiHelper;
import xyz.pixelatedw.mineminenomi.blocks.TrapAbilityBlock;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

class FullBodyTrapTest {
    @Test
    void fullBodyHakiDeniesTrapEffectsAndTurnsTheTrapToDirt() {
        ServerPlayer player = Game.HOST.join("Zoro");
        player.m_7678_(600, 64, 0, 0, 0);
        ServerLevel level = Game.HOST.server().m_129783_();
        BlockPos under = new BlockPos(600, 63, 0);
        TrapAbilityBlock trap = new TrapAbilityBlock("candle_lock");
        trap.owner = UUID.randomUUID();
        level.m_7731_(under, trap.m_49966_(), 3);

        // One tick before FULLBODY is set shows the trap block survives while the player stands on
        // it.
        Game.HOST.tick(1);
        assertSame(trap, level.m_8055_(under).m_60734_());
        HakiHelper.FULLBODY.add(player.m_20148_());
        assertFalse(player.m_7292_(new MobEffectInstance(ModEffects.PARALYSIS.get(), 600, 0)));

        Game.HOST.tick(1);
        assertSame(Blocks.f_50493_, level.m_8055_(under).m_60734_());
        assertEquals(TelsaDexConfig.FULL_BODY_TRAP_OVERUSE_PER_BLOCK.get(), HakiCapability.get(player).orElseThrow().getHakiOveruse());
        assertTrue(player.m_7292_(new MobEffectInstance(ModEffects.PARALYSIS.get(), 600, 0)));
    }
}
