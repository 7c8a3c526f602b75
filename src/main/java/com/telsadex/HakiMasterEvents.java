/*
 * Keeps the Haki Master fighting style and devil fruits apart, and manages this mod's ability
 * unlocks from Forge events. The highest-priority pre-eat handler cancels eating for Haki Master
 * players. In the end phase of every 20th tick, each player receives the recharge and dash
 * abilities. Haki Master players then lose any fruit they already hold and gain the charge, beam,
 * wifi and bomb abilities whose progression step is unlocked, while everyone else loses those
 * four. The static checks read this mod's capabilities and fall back to false when a capability is
 * absent.
 */
package com.telsadex;

import com.telsadex.abilities.HakiBombAbility;
import com.telsadex.abilities.HakiChargeAbility;
import com.telsadex.abilities.TelsaDexAbility;
import com.telsadex.abilities.HakiHameHaAbility;
import com.telsadex.abilities.HakiRechargeAbility;
import com.telsadex.abilities.WifiHakiAbility;
import com.telsadex.dash.DashConfig;
import com.telsadex.dash.HakiProgression;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;
import xyz.pixelatedw.mineminenomi.api.events.onefruit.EatDevilFruitEvent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

public class HakiMasterEvents {

    /**
     * True only when the style registry object is set and present and the entity's stats hold that
     * same style instance, compared by identity. An entity with no stats or no chosen style yields
     * false.
     */
    public static boolean hasHakiMasterStyle(LivingEntity entity) {
        if (TelsaDexMod.HAKI_MASTER == null || !TelsaDexMod.HAKI_MASTER.isPresent()) return false;
        final FightingStyle hakiMaster = TelsaDexMod.HAKI_MASTER.get();
        return EntityStatsCapability.get(entity)
                .flatMap(IEntityStats::getFightingStyle)
                .map(fs -> fs == hakiMaster)
                .orElse(false);
    }

    /**
     * Compares total haki exp against the configured unlock value: with a threshold of 500, 480
     * exp fails and 500 passes. With a negative threshold, the target becomes max exp times
     * maxExpFraction(), so a max of 1000 and a fraction of 0.5 need 500. An entity without the
     * haki capability yields false.
     */
    public static boolean meetsHakiThreshold(LivingEntity entity) {
        return HakiCapability.get(entity)
                .map(h -> {
                    int threshold = TelsaDexConfig.HAKI_MASTER_UNLOCK_EXP.get();
                    // A negative threshold means "a fraction of the maximum haki exp"
                    if (threshold < 0) {
                        return h.getTotalHakiExp() >= h.getMaxHakiExp() * TelsaDexConfig.maxExpFraction();
                    }
                    return h.getTotalHakiExp() >= threshold;
                })
                .orElse(false);
    }

    /**
     * An entity without the devil fruit capability counts as having no fruit.
     */
    private static boolean hasFruit(LivingEntity entity) {
        return DevilFruitCapability.get(entity)
                .map(IDevilFruit::hasAnyDevilFruit)
                .orElse(false);
    }

    /**
     * Runs before default-priority listeners, so the cancel is set before they handle the eat
     * attempt, and the player is told why.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onEatDevilFruitPre(EatDevilFruitEvent.Pre event) {
        Player player = event.getEntity();
        if (hasHakiMasterStyle(player)) {
            event.setCanceled(true);
            player.m_213846_(Component.m_237113_("\u00a7cHaki Masters reject devil fruits. Remove Haki Master as your fighting style first."));
        }
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The tick event fires in both phases; filtering to END keeps the work to one pass per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;
        // Runs once per second
        if (player.f_19797_ % 20 != 0) return;

        // Recharge and dash go to every player regardless of style and are never removed by
        // stripHakiMasterAbilities.
        grantIfMissing(player, HakiRechargeAbility.INSTANCE.get());
        grantIfMissing(player, TelsaDexAbility.INSTANCE.get());

        if (hasHakiMasterStyle(player)) {
            onHakiMasterTick(player);
        } else {
            // Because this runs each second for players without the style, dropping the style
            // removes the four style abilities within about a second.
            stripHakiMasterAbilities(player);
        }
    }

    private void onHakiMasterTick(Player player) {
        // The pre-eat cancel only stops new fruits, so a fruit held from before the style was
        // chosen is removed here, with a message.
        if (hasFruit(player)) {
            DevilFruitCapability.get(player).ifPresent(fruit -> {
                fruit.removeDevilFruit();
                player.m_213846_(Component.m_237113_("\u00a76Your devil fruit has been stripped. Haki Masters cannot wield devil fruit power."));
            });
        }

        // Each ability is gated by its own progression step from DashConfig; grantIfMissing makes
        // the repeated per-second calls add nothing once the ability is unlocked.
        if (HakiProgression.unlocked(player, DashConfig.SUPER.get()))
            grantIfMissing(player, HakiChargeAbility.INSTANCE.get());
        if (HakiProgression.unlocked(player, DashConfig.BEAM.get()))
            grantIfMissing(player, HakiHameHaAbility.INSTANCE.get());
        if (HakiProgression.unlocked(player, DashConfig.WIFI.get()))
            grantIfMissing(player, WifiHakiAbility.INSTANCE.get());
        if (HakiProgression.unlocked(player, DashConfig.BOMB.get()))
            grantIfMissing(player, HakiBombAbility.INSTANCE.get());
    }

    private void stripHakiMasterAbilities(Player player) {
        AbilityCapability.get(player).ifPresent(data -> {
            data.removeUnlockedAbility(HakiHameHaAbility.INSTANCE.get());
            data.removeUnlockedAbility(WifiHakiAbility.INSTANCE.get());
            data.removeUnlockedAbility(HakiChargeAbility.INSTANCE.get());
            data.removeUnlockedAbility(HakiBombAbility.INSTANCE.get());
        });
    }

    /**
     * Checks before adding so repeated calls never add the same core twice, and records the unlock
     * as PROGRESSION. Does nothing when the entity has no ability capability.
     */
    private static void grantIfMissing(LivingEntity entity, AbilityCore<?> core) {
        AbilityCapability.get(entity).ifPresent(data -> {
            if (!data.hasUnlockedAbility(core)) {
                data.addUnlockedAbility(core, AbilityUnlock.PROGRESSION);
            }
        });
    }
}
