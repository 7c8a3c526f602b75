/*
 * Both checks compare MasteryRuntime.mastery with a configured fraction, using a 1e-6 tolerance so
 * a value that lands just below the bar through float error still passes. canSelect also requires
 * Doriki at least masterEntryDoriki, and a missing stats capability fails it. unlocked requires
 * the Haki Master style to be present. requirement formats the same two thresholds, so an entry
 * fraction of 0.20 is shown as 20%.
 */
package com.telsadex.dash;

import com.telsadex.HakiMasterEvents;
import com.telsadex.mastery.MasteryRuntime;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;

/** Haki Master entry and unlock checks against total Haki training and Doriki. */
public final class HakiProgression {
    public static boolean canSelect(LivingEntity player) {
        return MasteryRuntime.mastery(player) + 1.0e-6 >= DashConfig.ENTRY.get()
                && EntityStatsCapability.get(player).map(s -> s.getDoriki() >= DashConfig.ENTRY_DORIKI.get()).orElse(false);
    }
    public static boolean unlocked(LivingEntity player, double requiredTotalFraction) {
        return HakiMasterEvents.hasHakiMasterStyle(player)
                && MasteryRuntime.mastery(player) + 1.0e-6 >= requiredTotalFraction;
    }
    public static String requirement() {
        return "Haki Master requires " + Math.round(DashConfig.ENTRY.get() * 100)
                + "% total Haki training and " + DashConfig.ENTRY_DORIKI.get()
                + " Doriki. Train another style first.";
    }
    private HakiProgression() { }
}
