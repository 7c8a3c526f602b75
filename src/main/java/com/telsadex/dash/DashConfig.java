/*
 * Declares the Forge server config for dashing and holds each value in a static handle that other
 * classes read. The "dash" section covers charges, recharge ticks, Haki cost, timing and speed,
 * and the "progression" section covers Haki fractions and the Doriki entry bar. register() must
 * run while the mod is being set up: it registers the spec under a fixed server TOML name and adds
 * loaded as a listener on the mod bus. On each load, loaded performs a one-time migration that
 * raises the older dash defaults to the current ones and records that it has run.
 */
package com.telsadex.dash;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.io.IOException;
import java.nio.file.Files;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;

public final class DashConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.IntValue CHARGES;
    public static final ForgeConfigSpec.IntValue MASTER_CHARGES;
    public static final ForgeConfigSpec.IntValue MASTER_MAX_CHARGES;
    public static final ForgeConfigSpec.IntValue RECHARGE;
    public static final ForgeConfigSpec.IntValue MASTER_RECHARGE;
    public static final ForgeConfigSpec.IntValue COST;
    public static final ForgeConfigSpec.DoubleValue MAX_COST_FRACTION;
    public static final ForgeConfigSpec.IntValue GAP, DURATION, ENTRY_DORIKI;
    public static final ForgeConfigSpec.IntValue INPUT_REVISION;
    public static final ForgeConfigSpec.DoubleValue SPEED, ENTRY, SUPER, BEAM, WIFI, BOMB;
    static { var b = new ForgeConfigSpec.Builder(); b.push("dash");
        CHARGES = b.defineInRange("charges", 6, 1, 24);
        MASTER_CHARGES = b.defineInRange("masterStartingCharges", 10, 1, 24);
        // This value is not forced to be at least masterStartingCharges here; DashRuntime.maximum
        // raises the upper bound to the lower one when a config sets it lower.
        MASTER_MAX_CHARGES = b.defineInRange("masterFullyTrainedCharges", 14, 1, 24);
        RECHARGE = b
                .comment("Online ticks per charge, recovered sequentially. Death/relog does not refill.")
                .defineInRange("rechargeTicks", 60, 20, 72000);
        MASTER_RECHARGE = b.defineInRange("masterRechargeTicks", 40, 20, 72000);
        COST = b.defineInRange("hakiCost", 100, 0, 1_000_000);
        MAX_COST_FRACTION = b
                .comment("Cap each dash's cost to this fraction of the user's max overuse, minimum 1.",
                        "0 disables percentage capping and uses hakiCost directly. Default: lower of 100 or 2%.")
                .defineInRange("maximumCostFraction", 0.02, 0.0, 1.0);
        // Only 0 and 1 are allowed: 0 marks the migration as pending, and once loaded writes 1
        // every later load returns early.
        INPUT_REVISION = b
                .comment("One-time upgrade of original dash defaults. Custom values and later edits are retained.")
                .defineInRange("directionalInputRevision", 0, 0, 1);
        // These three values are read by DashRuntime: the gap sets NextUse, burstTicks sets how
        // many ticks a burst lasts, and speed scales the unit dash direction each tick.
        GAP = b.defineInRange("minimumTicksBetweenDashes", 10, 5, 200);
        DURATION = b.defineInRange("burstTicks", 7, 2, 12);
        SPEED = b.comment("Blocks per tick. Normal collision applies.").defineInRange("speed", 1.8, 0.5, 2.8); b.pop();
        // These fractions are compared with MasteryRuntime.mastery, and the entry fraction also
        // sets where master charge growth begins in DashRuntime.maximum.
        b.push("progression");
        ENTRY = b
                .comment("Fraction of total Haki training cap (0.20 = 20%). Existing Haki Masters keep their style.")
                .defineInRange("masterEntryHakiFraction", 0.20, 0.0, 1.0);
        ENTRY_DORIKI = b.defineInRange("masterEntryDoriki", 2000, 0, 1_000_000);
        SUPER = b.defineInRange("superRechargeHakiFraction", 0.20, 0.0, 1.0);
        BEAM = b.defineInRange("hameHaHakiFraction", 0.40, 0.0, 1.0);
        WIFI = b.defineInRange("wifiHakiFraction", 0.60, 0.0, 1.0);
        BOMB = b.defineInRange("bombHakiFraction", 0.80, 0.0, 1.0);
        // build runs only after both sections are defined and popped, so the finished spec
        // contains every handle declared above.
        b.pop(); SPEC = b.build(); }
    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SPEC, "crafttale-haki-dash-server.toml");
        // The listener receives config events for this mod, and the spec check in loaded ignores
        // any config other than this one.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(DashConfig::loaded);
    }
    private static void loaded(ModConfigEvent event) {
        if (event.getConfig().getSpec() != SPEC) return;
        var data = event.getConfig().getConfigData();
        // A missing key falls back to 0, so a file that has no revision is treated as not yet
        // migrated; reading it as Number accepts any numeric type the parser returns.
        if (data.<Number>getOrElse("dash.directionalInputRevision", 0).intValue() != 0) return;
        try {
            var path = event.getConfig().getFullPath();
            // The backup sits beside the config, for example
            // crafttale-haki-dash-server.toml.pre-directional, and an existing backup is never
            // overwritten.
            var backup = path.resolveSibling(path.getFileName() + ".pre-directional");
            if (Files.exists(path) && !Files.exists(backup)) Files.copy(path, backup);
        } catch (IOException e) {
            LogManager.getLogger("CraftTaleHaki")
                    .warn("Dash config backup failed", e);
            // If the backup fails, no value is changed and the revision stays 0, so the migration
            // is tried again on the next load.
            return;
        }
        var dash = data.<CommentedConfig>get("dash");
        // With no dash section there is nothing to upgrade, and the revision is left at 0.
        if (dash == null) return;
        // Each row holds a key, its old default and its new default; only an exact match with the
        // old default is replaced, so charges 3 becomes 6 while a custom 4 stays 4.
        for (var old : new String[][]{
                {"charges", "3", "6"}, {"masterStartingCharges", "6", "10"},
                {"masterFullyTrainedCharges", "9", "14"}, {"rechargeTicks", "240", "60"},
                {"masterRechargeTicks", "160", "40"}, {"hakiCost", "450", "100"}}) {
            var value = dash.get(old[0]);
            // A value that is not a number, or any other number, is left untouched.
            if (value instanceof Number number && number.intValue() == Integer.parseInt(old[1]))
                dash.valueMap().put(old[0], Integer.parseInt(old[2]));
        }
        // The revision is set even when no value matched, so the upgrade runs only once per file.
        dash.valueMap().put("directionalInputRevision", 1);
        // Saving writes the edits to disk, and afterReload makes the spec handles pick up the
        // changed values within this same load.
        event.getConfig().save(); SPEC.afterReload();
    }
    private DashConfig() { }
}
