package com.telsadex;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import xyz.pixelatedw.mineminenomi.api.damagesources.IDamageSourceHandler;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceElement;
import xyz.pixelatedw.mineminenomi.blocks.TrapAbilityBlock;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;

/**
 * Gives players with full-body Busoshoku Haki active the ability to:
 * <ul>
 *   <li>Break through ability traps: trap blocks around the player that they
 *       cannot walk on are replaced with dirt.</li>
 *   <li>Ignore gravity-element damage.</li>
 *   <li>Ignore harmful status effects while standing in a trap.</li>
 * </ul>
 *
 * <p>Each converted trap block charges Haki overuse, scaled by the configured
 * cost per block.
 */
public class FullBodyTrapProtectionEvents {

    // ─── Helpers ────────────────────────────────────────────────────────────────

    public static boolean isFullBodyActive(LivingEntity entity) {
        return xyz.pixelatedw.mineminenomi.abilities.haki.HakiHelper.hasBusoFullbodyActive(entity);
    }

    // ─── Tick: break the trap blocks around the player ──────────────────────────

    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;
        if (!isFullBodyActive(player)) return;

        // Check every block within the player's bounding box grown by 0.5 for trap blocks.
        net.minecraft.world.level.Level level = player.m_9236_();
        // Growing by 0.5 on every side lets the scan reach neighbouring blocks, including the one
        // underfoot. E.g. a box 0.6 wide becomes 1.6 wide.
        AABB aabb = player.m_20191_().m_82400_(0.5);
        BlockPos min = BlockPos.m_274561_(aabb.f_82288_, aabb.f_82289_, aabb.f_82290_);
        BlockPos max = BlockPos.m_274561_(aabb.f_82291_, aabb.f_82292_, aabb.f_82293_);

        int blocksConverted = 0;
        for (BlockPos pos : BlockPos.m_121940_(min, max)) {
            // A failure at one position is swallowed, so the remaining positions are still
            // checked.
            try {
                net.minecraft.world.level.block.Block block = level.m_8055_(pos).m_60734_();
                // Traps the player can walk on are left in place and cost nothing.
                if (block instanceof TrapAbilityBlock trap && !trap.canWalkOn(player)) {
                    // Replace the trap block with dirt.
                    level.m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50493_.m_49966_(), 3);
                    blocksConverted++;
                }
            } catch (Exception ignored) {}
        }

        // With nothing converted, motion, effects and overuse are left untouched this tick.
        if (blocksConverted == 0) return;

        // Stop any downward motion
        net.minecraft.world.phys.Vec3 motion = player.m_20184_();
        // Only falling speed is zeroed. Upward and horizontal motion are kept.
        if (motion.f_82480_ < 0) {
            player.m_20334_(motion.f_82479_, 0.0, motion.f_82481_);
        }
        player.f_19789_ = 0f;

        // Clear harmful effects
        java.util.List<MobEffectInstance> toRemove = new java.util.ArrayList<>();
        // Effects are collected first and removed afterwards, so the active-effect collection is
        // not changed while it is being iterated.
        for (MobEffectInstance effect : player.m_21220_()) {
            if (effect.m_19544_().m_19483_() == MobEffectCategory.HARMFUL) {
                toRemove.add(effect);
            }
        }
        toRemove.forEach(e -> player.m_21195_(e.m_19544_()));

        // Charge overuse for each converted block.
        int costPerBlock = TelsaDexConfig.FULL_BODY_TRAP_OVERUSE_PER_BLOCK.get();
        if (costPerBlock > 0) {
            // E.g. 5 per block with 4 blocks converted charges 20. A cost of zero or less disables
            // the charge.
            int totalCost = costPerBlock * blocksConverted;
            HakiCapability.get(player).ifPresent(haki -> haki.alterHakiOveruse(totalCost));
            // The overuse check receives the same total that was just added.
            xyz.pixelatedw.mineminenomi.abilities.haki.HakiHelper.checkForHakiOveruse(player, totalCost);
        }
    }

    // ─── Ignore gravity-element damage ──────────────────────────────────────────

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_()) return;
        if (!(entity instanceof Player)) return;

        DamageSource source = event.getSource();
        // Sources without the element handler are never cancelled, whatever their kind.
        if (source instanceof IDamageSourceHandler handler) {
            if (!handler.hasElement(SourceElement.GRAVITY)) return;
        } else {
            return;
        }

        // Cancelling drops the whole hit, not a reduced amount.
        if (isFullBodyActive(entity)) {
            event.setCanceled(true);
        }
    }

    // ─── Harmful effect protection while standing in a trap ─────────────────────
    @SubscribeEvent
    public void onMobEffectApplicable(MobEffectEvent.Applicable event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_()) return;
        if (!(entity instanceof Player)) return;
        if (event.getEffectInstance().m_19544_().m_19483_() != MobEffectCategory.HARMFUL) return;
        if (!isFullBodyActive(entity)) return;

        // Only deny if a trap block is below, at or above the player's feet
        net.minecraft.world.level.Level level = entity.m_9236_();
        BlockPos feet = entity.m_20183_();
        // Only the three blocks in the feet column are checked, a narrower area than the tick
        // scan. A trap diagonal to the player does not deny the effect.
        for (BlockPos pos : List.of(feet.m_7495_(), feet, feet.m_7494_())) {
            try {
                var block = level.m_8055_(pos).m_60734_();
                if (block instanceof TrapAbilityBlock trap && !trap.canWalkOn(entity)) {
                    event.setResult(net.minecraftforge.eventbus.api.Event.Result.DENY);
                    return;
                }
            } catch (Exception ignored) {}
        }
    }
}
