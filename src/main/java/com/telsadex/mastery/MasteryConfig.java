/*
 * Defines the server config for the mastery moves. One Forge builder walks six sections in turn:
 * progression, parry, hakiGeppo, domain, avatar and hakiFlight. Each section opens with push and
 * closes with pop, and each define call stores a typed handle in a static field. SPEC is then
 * built from that same builder. Other code reads settings through these handles, which hold values
 * only after Forge loads the server file attached by register().
 */
package com.telsadex.mastery;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeConfigSpec.BooleanValue;
import net.minecraftforge.common.ForgeConfigSpec.Builder;
import net.minecraftforge.common.ForgeConfigSpec.DoubleValue;
import net.minecraftforge.common.ForgeConfigSpec.IntValue;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Server-side settings for the Haki Mastery moves.
 */
public final class MasteryConfig {
    public static final ForgeConfigSpec SPEC;

    /**
     * Unlock thresholds are fractions from 0 to 1. With a maximum of 1000 Haki EXP, the 0.25 parry
     * default is reached at 250 total EXP.
     */
    public static final DoubleValue PARRY_UNLOCK;
    public static final DoubleValue PARRY_FULL;
    public static final DoubleValue GEPPO_UNLOCK;
    public static final DoubleValue DOMAIN_UNLOCK;
    /**
     * Index i holds the setting for avatar form i + 1, so FORM_EXP[0] is form 1 and FORM_EXP[3] is
     * form 4. DEFENSE and SMASH_DAMAGE use the same indexing, and the loops that fill them assume
     * a length of 4.
     */
    public static final DoubleValue[] FORM_EXP = new DoubleValue[4];
    /**
     * Durations and cooldowns are in game ticks, at 20 per second, so the parry default of 300
     * ticks lasts 15 seconds.
     */
    public static final IntValue PARRY_BASE;
    public static final IntValue PARRY_MAX;
    public static final IntValue PARRY_DURATION;
    public static final IntValue PARRY_COOLDOWN;
    public static final IntValue PARRY_COST;
    public static final IntValue PARRY_HIT_COST;
    public static final IntValue GEPPO_COST;
    public static final IntValue GEPPO_COOLDOWN;
    public static final IntValue GEPPO_STEPS;
    public static final DoubleValue PARRY_DAMAGE;
    public static final DoubleValue PARRY_KNOCKBACK;
    public static final DoubleValue GEPPO_UP;
    public static final DoubleValue GEPPO_FORWARD;
    public static final IntValue DOMAIN_COST;
    public static final IntValue DOMAIN_DRAIN;
    public static final IntValue DOMAIN_DURATION;
    public static final IntValue DOMAIN_COOLDOWN;
    public static final IntValue DOMAIN_EXPAND;
    public static final IntValue AVATAR_COST;
    public static final IntValue AVATAR_DRAIN;
    public static final IntValue AVATAR_DURATION;
    public static final IntValue AVATAR_COOLDOWN;
    public static final IntValue UPGRADE_COST;
    public static final IntValue SMASH_COST;
    public static final IntValue SMASH_COOLDOWN;
    public static final IntValue SLASH_COST;
    public static final IntValue SLASH_COOLDOWN;
    public static final ForgeConfigSpec.DoubleValue DOMAIN_RADIUS;
    public static final ForgeConfigSpec.DoubleValue ATTACK_RANGE;
    public static final ForgeConfigSpec.DoubleValue SMASH_RADIUS;
    public static final BooleanValue DOMAIN_MOBS;
    public static final ForgeConfigSpec.DoubleValue[] DEFENSE = new ForgeConfigSpec.DoubleValue[4];
    public static final DoubleValue[] SMASH_DAMAGE = new DoubleValue[4];
    public static final DoubleValue SLASH_THREE;
    public static final DoubleValue SLASH_FOUR;
    public static final BooleanValue FLIGHT_ENABLED;
    public static final DoubleValue FLIGHT_UNLOCK;
    public static final DoubleValue FLIGHT_SPEED;
    public static final IntValue FLIGHT_DURATION;
    public static final IntValue FLIGHT_COOLDOWN;
    public static final IntValue FLIGHT_COST;
    public static final IntValue FLIGHT_DRAIN;
    public static final IntValue FLIGHT_HEIGHT;

    static {
        Builder b = new Builder();
        b.comment("EXP fractions use total Haki EXP / this player's maximum Haki EXP. Haki EXP is never spent; costs add Overuse.").push("progression");
        PARRY_UNLOCK = b.defineInRange("parryUnlockFraction", 0.25D, 0.0D, 1.0D);
        PARRY_FULL = b.defineInRange("parryMaxChargesFraction", 0.85D, 0.0D, 1.0D);
        GEPPO_UNLOCK = b.defineInRange("geppoUnlockFraction", 0.15D, 0.0D, 1.0D);
        DOMAIN_UNLOCK = b.defineInRange("domainUnlockFraction", 0.75D, 0.0D, 1.0D);
        double[] formDefaults = {0.25D, 0.50D, 0.75D, 1.00D};
        // Keys come out as avatarForm1Fraction through avatarForm4Fraction, with defaults taken
        // from formDefaults in the same order.
        for (int i = 0; i < 4; i++) FORM_EXP[i] = b.defineInRange("avatarForm" + (i + 1) + "Fraction", formDefaults[i], 0.0D, 1.0D);
        // Each pop closes the section opened by the matching push, and the pairs must stay
        // balanced so that later keys land in their own section.
        b.pop();

        b.push("parry");
        PARRY_BASE = b.defineInRange("startingCharges", 2, 1, 20);
        PARRY_MAX = b.defineInRange("maximumCharges", 3, 1, 20);
        PARRY_DURATION = b.defineInRange("durationTicks", 300, 20, 72000);
        PARRY_COOLDOWN = b.defineInRange("cooldownTicks", 400, 0, 72000);
        // Overuse amounts in every section share the bound 0 to 1000000.
        PARRY_COST = b.defineInRange("activationOveruse", 800, 0, 1000000);
        PARRY_HIT_COST = b.defineInRange("overusePerParry", 200, 0, 1000000);
        PARRY_DAMAGE = b.defineInRange("counterDamage", 8.0D, 0.0D, 10000.0D);
        PARRY_KNOCKBACK = b.defineInRange("knockback", 1.6D, 0.0D, 5.0D);
        b.pop();

        b.push("hakiGeppo");
        GEPPO_COST = b.defineInRange("overusePerStep", 300, 0, 1000000);
        // The Geppo cooldown has a floor of 1 tick, while the parry and domain cooldowns may be 0.
        GEPPO_COOLDOWN = b.defineInRange("cooldownTicks", 8, 1, 200);
        GEPPO_STEPS = b.defineInRange("stepsBeforeLanding", 8, 1, 50);
        GEPPO_UP = b.defineInRange("upwardVelocity", 1.0D, 0.1D, 2.5D);
        GEPPO_FORWARD = b.defineInRange("forwardVelocity", 0.9D, 0.0D, 2.5D);
        b.pop();

        b.push("domain");
        // The radius is bounded to 2 to 48. expansionTicks defaults to 30 ticks, which is 1.5
        // seconds.
        DOMAIN_RADIUS = b.defineInRange("radius", 12.0D, 2.0D, 48.0D);
        DOMAIN_EXPAND = b.defineInRange("expansionTicks", 30, 1, 200);
        DOMAIN_DURATION = b.defineInRange("durationTicks", 600, 20, 72000);
        DOMAIN_COOLDOWN = b.defineInRange("cooldownTicks", 1200, 0, 72000);
        DOMAIN_COST = b.defineInRange("activationOveruse", 3000, 0, 1000000);
        // At the defaults, 30 seconds of drain is 30 × 1000 = 30000 Overuse, ten times the 3000
        // activation cost.
        DOMAIN_DRAIN = b.defineInRange("overusePerSecond", 1000, 0, 1000000);
        DOMAIN_MOBS = b.define("affectMobs", true);
        b.pop();

        b.push("avatar");
        AVATAR_COST = b.defineInRange("activationOveruse", 1500, 0, 1000000);
        AVATAR_DRAIN = b.defineInRange("overusePerSecondPerForm", 400, 0, 1000000);
        UPGRADE_COST = b.defineInRange("upgradeOverusePerNewForm", 600, 0, 1000000);
        AVATAR_DURATION = b.defineInRange("maximumDurationTicks", 1200, 20, 72000);
        AVATAR_COOLDOWN = b.defineInRange("cooldownTicks", 400, 0, 72000);
        double[] reductions = {0.10D, 0.20D, 0.30D, 0.40D};
        // Form 1 defaults to 0 impact damage, and forms 2, 3 and 4 default to 18, 28 and 40. The
        // form number in each key is i + 1.
        double[] smash = {0.0D, 18.0D, 28.0D, 40.0D};
        for (int i = 0; i < 4; i++) {
            // Damage reduction is capped at 0.85 for every form, and the defaults rise from 0.10
            // to 0.40.
            DEFENSE[i] = b.defineInRange("form" + (i + 1) + "DamageReduction", reductions[i], 0.0D, 0.85D);
            SMASH_DAMAGE[i] = b.defineInRange("form" + (i + 1) + "ImpactDamage", smash[i], 0.0D, 10000.0D);
        }
        ATTACK_RANGE = b.defineInRange("aimRange", 16.0D, 2.0D, 48.0D);
        SMASH_RADIUS = b.defineInRange("impactRadius", 4.0D, 1.0D, 10.0D);
        SMASH_COST = b.defineInRange("impactOveruse", 900, 0, 1000000);
        SMASH_COOLDOWN = b.defineInRange("impactCooldownTicks", 160, 1, 72000);
        SLASH_COST = b.defineInRange("slashOveruse", 1200, 0, 1000000);
        SLASH_COOLDOWN = b.defineInRange("slashCooldownTicks", 200, 1, 72000);
        // Only forms 3 and 4 have slash damage keys.
        SLASH_THREE = b.defineInRange("form3SlashDamage", 24.0D, 0.0D, 10000.0D);
        SLASH_FOUR = b.defineInRange("form4SlashDamage", 36.0D, 0.0D, 10000.0D);

        b.pop();

        // Flight has tighter bounds than the other sections: duration stays within 20 to 1200
        // ticks, which is 1 to 60 seconds, and recovery is at least 20 ticks.
        b.push("hakiFlight");
        FLIGHT_ENABLED = b.define("enabled", true);
        FLIGHT_UNLOCK = b.defineInRange("unlockFraction", 0.65D, 0.0D, 1.0D);
        FLIGHT_SPEED = b.defineInRange("speed", 0.75D, 0.15D, 1.2D);
        FLIGHT_DURATION = b.defineInRange("maximumDurationTicks", 240, 20, 1200);
        FLIGHT_COOLDOWN = b.defineInRange("recoveryTicks", 400, 20, 72000);
        FLIGHT_COST = b.defineInRange("activationOveruse", 900, 0, 1000000);
        FLIGHT_DRAIN = b.defineInRange("overusePerSecond", 400, 0, 1000000);
        FLIGHT_HEIGHT = b.defineInRange("maximumRiseBlocks", 40, 4, 128);
        b.pop();

        // SPEC is built last, so every handle above is part of the spec that register() passes to
        // Forge.
        SPEC = b.build();
    }

    public static void register() {
        // Registered as a SERVER config under a fixed file name, so values are per world and Forge
        // syncs them to connecting clients.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SPEC, "crafttale-haki-mastery-server.toml");
    }

    private MasteryConfig() {}
}
