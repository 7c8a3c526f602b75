/*
 * Declares and builds the mod's only server-side Forge config spec. A static initializer drives
 * one ForgeConfigSpec.Builder through a series of named sections and defines each key with a
 * description, a default, and either a numeric range, a boolean, or a validated string list. It
 * stores the returned handles in public static final fields. register() then gives the finished
 * spec to Forge as a SERVER config. Other code reads a setting by calling get() on its handle,
 * which only gives a file value once Forge has loaded the config; maxExpFraction() wraps its read
 * in a fallback for that reason.
 */
package com.telsadex;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Holds no instance state. Every member is static and is assigned in the static block below, so
 * the first use of any field or method runs the whole builder exactly once.
 */
public class TelsaDexConfig {

    /**
     * Immutable spec produced by build() as the last step of the static block. register() passes
     * this object to Forge, and the handles below only resolve to values from the file through it.
     */
    public static final ForgeConfigSpec SERVER_SPEC;

    /**
     * Handles for the telsadex section. They are accessors rather than numbers, so callers must
     * call get() at the point of use to see the loaded value instead of the default passed to the
     * builder.
     */
    public static final ForgeConfigSpec.IntValue    HAKI_OVERUSE_COST;
    public static final ForgeConfigSpec.IntValue    COOLDOWN_TICKS;
    public static final ForgeConfigSpec.DoubleValue MAX_RANGE;
    /**
     * Super Recharge handles, all defined in the hakicharge section. The passive multiplier on the
     * line below is stored under the key hakiSuperRechargePassiveRateMultiplier, which does not
     * follow the field name.
     */
    public static final ForgeConfigSpec.IntValue    HAKI_CHARGE_AMOUNT;
    public static final ForgeConfigSpec.IntValue    HAKI_CHARGE_INTERVAL_TICKS;
    public static final ForgeConfigSpec.IntValue    HAKI_CHARGE_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.IntValue    HAKI_CHARGE_DURATION_TICKS;
    public static final ForgeConfigSpec.DoubleValue HAKI_CHARGE_PASSIVE_MULTIPLIER;
    /**
     * Wifi Haki handles, all in the wifihaki section. The flat per-use cost sits alongside the
     * per-interval drain, and both are defined and stored.
     */
    public static final ForgeConfigSpec.IntValue    WIFI_HAKI_OVERUSE_COST;
    public static final ForgeConfigSpec.IntValue    WIFI_HAKI_OVERUSE_PER_TICK;
    public static final ForgeConfigSpec.IntValue    WIFI_HAKI_MAX_DURATION_TICKS;
    public static final ForgeConfigSpec.DoubleValue WIFI_HAKI_RANGE;
    public static final ForgeConfigSpec.DoubleValue WIFI_HAKI_RADIUS;
    public static final ForgeConfigSpec.DoubleValue WIFI_HAKI_DAMAGE;
    public static final ForgeConfigSpec.IntValue    WIFI_HAKI_KNOCKDOWN_TICKS;
    public static final ForgeConfigSpec.IntValue    WIFI_HAKI_DISABLE_TICKS;
    public static final ForgeConfigSpec.IntValue    WIFI_HAKI_COOLDOWN_TICKS;

    /**
     * Haki Recharge handles, defined in the hakirecharge section, which the builder reaches only
     * after formbreaker. Java's static final rule means each field must be assigned exactly once
     * in the static block, whatever order the fields are declared in.
     */
    public static final ForgeConfigSpec.IntValue    HAKI_RECHARGE_AMOUNT;
    public static final ForgeConfigSpec.IntValue    HAKI_RECHARGE_INTERVAL_TICKS;
    public static final ForgeConfigSpec.IntValue    HAKI_RECHARGE_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.IntValue    HAKI_RECHARGE_DURATION_TICKS;
    /**
     * Stored under the key hakiRechargeMasterSpeedMultiplier rather than a name matching the
     * field. Changing that key again would make existing files fall back to this key's default.
     */
    public static final ForgeConfigSpec.DoubleValue HAKI_RECHARGE_MASTER_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue HAKI_RECHARGE_PASSIVE_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue HAKI_RECHARGE_MOVEMENT_MULTIPLIER;

    // Haki Hame Ha
    public static final ForgeConfigSpec.IntValue    HAKI_HAMEHA_OVERUSE_PER_TICK;
    /**
     * Hame Ha charge drain is defined as an amount per interval, and the interval below has a
     * floor of 1 tick, so it can never be configured as zero.
     */
    public static final ForgeConfigSpec.IntValue    HAKI_HAMEHA_CHARGE_INTERVAL_TICKS;
    public static final ForgeConfigSpec.DoubleValue HAKI_HAMEHA_RANGE;
    public static final ForgeConfigSpec.DoubleValue HAKI_HAMEHA_DAMAGE_PER_OVERUSE;

    /**
     * Affects only the damage cylinder. The range on its definition keeps it between 0.1 and 32
     * blocks, so the radius can never reach zero.
     */
    public static final ForgeConfigSpec.DoubleValue HAKI_HAMEHA_BASE_RADIUS;
    public static final ForgeConfigSpec.IntValue    HAKI_HAMEHA_COOLDOWN_TICKS;

    // Haki Bomb
    public static final ForgeConfigSpec.IntValue    HAKI_BOMB_OVERUSE_PER_INTERVAL;
    /**
     * Haki Bomb handles, in the hakibomb section. Drain per interval, growth per overuse and
     * damage per overuse are separate keys, so charging cost and payoff can be tuned
     * independently.
     */
    public static final ForgeConfigSpec.IntValue    HAKI_BOMB_DRAIN_INTERVAL_TICKS;
    public static final ForgeConfigSpec.DoubleValue HAKI_BOMB_RANGE;
    public static final ForgeConfigSpec.DoubleValue HAKI_BOMB_MAX_VISUAL_RADIUS;
    public static final ForgeConfigSpec.DoubleValue HAKI_BOMB_RADIUS_PER_OVERUSE;
    public static final ForgeConfigSpec.DoubleValue HAKI_BOMB_FALL_SPEED;
    public static final ForgeConfigSpec.DoubleValue HAKI_BOMB_DAMAGE_PER_OVERUSE;
    public static final ForgeConfigSpec.IntValue    HAKI_BOMB_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.IntValue    HAKI_BOMB_MAX_CHARGE_DISABLE_TICKS;
    /**
     * Allows -1 as its lower bound so that -1 can serve as the default marker for requiring full
     * max EXP, while 0 and above give an explicit EXP threshold.
     */
    public static final ForgeConfigSpec.IntValue HAKI_MASTER_UNLOCK_EXP;

    // Fraction of the player's max Haki EXP at which moves that used to need full max EXP (Haki Master, Haki Cleanse,
    // Form Breaker, Raft) unlock. 1.0 restores the original behaviour. Read through maxExpFraction() rather than the field directly.
    public static final ForgeConfigSpec.DoubleValue MAX_EXP_UNLOCK_FRACTION;

    /** maxExpUnlockFraction, falling back to 0.5 if the config value cannot be read. */
    public static double maxExpFraction() {
        // Any RuntimeException from get() falls back to 0.5, for example a read before Forge has
        // loaded the server config. That value equals the key's own default, so early callers see
        // the same threshold a freshly generated file would give.
        try {
            return MAX_EXP_UNLOCK_FRACTION.get();
        }
        catch (RuntimeException e) {
            return 0.5;
        }
    }
    /**
     * Cleanse cost and cooldown, defined first in the hakicleanse section, ahead of the effect
     * lists that decide what cleanse touches.
     */
    public static final ForgeConfigSpec.IntValue    HAKI_CLEANSE_OVERUSE_COST;
    public static final ForgeConfigSpec.IntValue    HAKI_CLEANSE_COOLDOWN_TICKS;

    // Haki Cleanse's category sweep only catches HARMFUL effects, and several MMNM debuffs are registered as NEUTRAL.
    // These registry-name lists are applied on top of that sweep.
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> HAKI_CLEANSE_EXTRA_EFFECTS;
    /**
     * Removal is blocked for any id listed here, whatever its category, so an id that is in both
     * this list and the extra-effects list is still left in place.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> HAKI_CLEANSE_PROTECTED_EFFECTS;
    // Grace window for cleanse: purging stuns is useless if the next tick just reapplies them, so a brief
    // immunity after cleansing gives the window to actually move or retaliate.
    public static final ForgeConfigSpec.BooleanValue HAKI_CLEANSE_GRACE_ENABLED;
    /**
     * The range caps the grace window at 200 ticks (10 seconds). The window only applies while the
     * boolean above is true.
     */
    public static final ForgeConfigSpec.IntValue    HAKI_CLEANSE_GRACE_TICKS;
    /**
     * Which effects the grace window refuses to apply. Deliberately NOT every effect cleanse removes: movement_blocked is left out
     * because some MMNM moves apply it to their own caster while charging, so blocking it during grace would change how your own
     * charge moves behave after every cleanse.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> HAKI_CLEANSE_GRACE_EFFECTS;
    // Missing Missing no Mi: cleanse turns a Hobi Hobi toy back into a person, and for this many ticks afterwards
    // they cannot be turned into a toy again. 0 disables protection entirely (cleanse still frees them).
    public static final ForgeConfigSpec.IntValue HAKI_CLEANSE_TOY_PROTECTION_TICKS;

    // Full Body Haki: overuse drained per dirt block placed when hardening a sinking block.
    public static final ForgeConfigSpec.IntValue    FULL_BODY_TRAP_OVERUSE_PER_BLOCK;
    /**
     * Form Breaker handles. In the formbreaker section the head-only keys are defined first, so in
     * the generated file they appear above cost, disable time and cooldown, even though these
     * fields are declared first here.
     */
    public static final ForgeConfigSpec.IntValue    FORM_BREAKER_OVERUSE_COST;
    public static final ForgeConfigSpec.IntValue    FORM_BREAKER_DISABLE_TICKS;
    public static final ForgeConfigSpec.IntValue    FORM_BREAKER_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.IntValue    FORM_BREAKER_FORM_COOLDOWN_TICKS;
    /**
     * Accepts any string, and the key's description treats the mineminenomi namespace as optional,
     * so plain and namespaced fruit ids both belong in this list.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> FORM_BREAKER_IMMUNE_FRUITS;
    public static final ForgeConfigSpec.BooleanValue FORM_BREAKER_DISABLE_LOGIA_CONTINUOUS;
    /**
     * Entries are full Java class names containing capital letters. That is why this list checks
     * only instanceof String: the lowercase-only pattern used by the effect lists would reject
     * every default.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> FORM_BREAKER_EXTRA_ABILITIES;
    // Drop a logia out of the air when it is form-broken (Gasu/Suna/Moku flight). Flight is a PASSIVE ability with its own isFlying
    // flag, so the continuous-ability pass of the setting above does not reach it.
    public static final ForgeConfigSpec.BooleanValue FORM_BREAKER_STOP_LOGIA_FLIGHT;
    // Whether a form-broken target is also barred from logia travel moves during the window. Checked against the shared
    // logia travel base rather than a list, so every logia travel ability is covered at once.
    public static final ForgeConfigSpec.BooleanValue FORM_BREAKER_BLOCK_LOGIA_TRAVEL;
    /**
     * Validated with the lowercase id pattern, unlike the class-name list above, because entries
     * are bare registry-style ability ids.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> FORM_BREAKER_BLOCKED_ABILITIES;
    // Direct head-hit-only refinement for protected Zoan forms. Default-on, with padding tolerance that does not change
    // melee reach or hitbox.
    public static final ForgeConfigSpec.BooleanValue FORM_BREAKER_HEAD_ONLY_ENABLED;
    /**
     * Head-only rule controls. The padding has a range of 0 to 0.75 blocks, so the tolerance can
     * never exceed three quarters of a block.
     */
    public static final ForgeConfigSpec.BooleanValue FORM_BREAKER_PROTECT_LAND_ZOANS;
    public static final ForgeConfigSpec.DoubleValue FORM_BREAKER_HEAD_PADDING;
    /**
     * Per the descriptions, explicit entries in this list win over the exemption list on the line
     * below. Both lists accept any string, so a typo is kept rather than rejected.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> FORM_BREAKER_HEAD_ONLY_MORPHS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> FORM_BREAKER_HEAD_EXEMPT_MORPHS;

    // Raft
    public static final ForgeConfigSpec.IntValue RAFT_OVERUSE_COST;
    /**
     * Raft duration has a floor of 1 tick, so it cannot be zero, while the cost and cooldown may
     * be zero.
     */
    public static final ForgeConfigSpec.IntValue RAFT_DURATION_TICKS;
    public static final ForgeConfigSpec.IntValue RAFT_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.BooleanValue RAFT_UNLOCKED_BY_DEFAULT;

    // Flash Dial server toggle.
    public static final ForgeConfigSpec.BooleanValue DISABLE_FLASH_DIAL;

    // Automatic weather reset after Art of Weather's Rain Tempo is used.
    public static final ForgeConfigSpec.BooleanValue AUTO_WEATHER_RESET_ENABLED;
    /**
     * Delay before the automatic reset, only relevant while the boolean above is true. The default
     * 1200 ticks divided by 20 gives 60 seconds.
     */
    public static final ForgeConfigSpec.IntValue     AUTO_WEATHER_RESET_DELAY_TICKS;

    static {
        // A single builder is shared by every section. Its current path is changed only through
        // push and pop, so the calls below must stay balanced.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // Opens the first table, telsadex. Keys defined before the next pop land under it in the
        // TOML file.
        b.comment("Haki Dash - Server Configuration").push("telsadex");

        // The default 4500 overuse per dash is the same figure as the legacy Wifi Haki per-use
        // cost. Zero is allowed, so a dash can be made free.
        HAKI_OVERUSE_COST = b
            .comment("Haki overuse consumed per dash. Uses the same overuse pool as hardening/imbuing.")
            .defineInRange("hakiOveruseCost", 4500, 0, Integer.MAX_VALUE);

        // The default 600 ticks gives a 30-second wait between dashes (600 / 20).
        COOLDOWN_TICKS = b
            .comment("Cooldown in ticks between dashes. 20 ticks = 1 second.")
            .defineInRange("cooldownTicks", 600, 0, Integer.MAX_VALUE);

        MAX_RANGE = b
            .comment("Maximum teleport range in blocks.")
            .defineInRange("maxRange", 40.0, 0.0, Double.MAX_VALUE);

        // pop() closes the previous table before push() opens the next. Without the pop,
        // hakicharge would nest inside telsadex and every following key would move to a deeper
        // path.
        b.pop().push("hakicharge");

        HAKI_CHARGE_AMOUNT = b
            .comment("Minimum Haki overuse recovered per interval during Super Recharge. Its scaled passive-rate floor also applies.")
            .defineInRange("hakiChargeAmount", 75, 0, Integer.MAX_VALUE);

        // A value of 0 is a real setting here: it turns off the scaling floor and leaves only the
        // flat amount above. The upper bound is 100.
        HAKI_CHARGE_PASSIVE_MULTIPLIER = b
            .comment("Super Recharge recovery rate relative to MMNM 0.11.6 idle recovery at the user's Haki EXP.",
                "6 = six times idle recovery, before upkeep. 0 disables this scaling floor and uses the legacy flat amount.")
            .defineInRange("hakiSuperRechargePassiveRateMultiplier", 6.0, 0.0, 100.0);

        // Floor of 1 so the recovery interval cannot be zero. At the defaults, 75 overuse every 40
        // ticks is a flat 37.5 per second before any scaling floor.
        HAKI_CHARGE_INTERVAL_TICKS = b
            .comment("How many ticks between each haki overuse recovery. e.g. 40 = recover hakiChargeAmount every 40 ticks.")
            .defineInRange("hakiChargeIntervalTicks", 40, 1, Integer.MAX_VALUE);

        HAKI_CHARGE_COOLDOWN_TICKS = b
            .comment("Cooldown in ticks between Haki Charge uses. 20 ticks = 1 second.")
            .defineInRange("hakiChargeCooldownTicks", 4000, 0, Integer.MAX_VALUE);

        // The default 4000 ticks equals 200 seconds, the same length as the default cooldown
        // defined just above.
        HAKI_CHARGE_DURATION_TICKS = b
            .comment("How long the Haki Charge animation lasts before recovering overuse. 20 ticks = 1 second.")
            .defineInRange("hakiChargeDurationTicks", 4000, 1, Integer.MAX_VALUE);

        b.pop().push("wifihaki");

        // Marked legacy in its description but still defined, so existing files that contain the
        // key keep a valid entry.
        WIFI_HAKI_OVERUSE_COST = b
            .comment("(Legacy) Haki overuse consumed when Wifi Haki is fired once. Kept for compatibility.")
            .defineInRange("wifiHakiOveruseCost", 4500, 0, Integer.MAX_VALUE);

        // Despite "PerTick" in the name, the description charges this every 4 ticks. By that
        // description the default 200 comes to 1000 overuse per second of beam.
        WIFI_HAKI_OVERUSE_PER_TICK = b
            .comment("Haki overuse consumed per 4-tick interval while Wifi Haki beam is active.")
            .defineInRange("wifiHakiOverusePerTick", 200, 0, Integer.MAX_VALUE);

        // Zero lies inside the range and, per the description, means no time limit. A positive
        // value caps the beam's lifetime in ticks.
        WIFI_HAKI_MAX_DURATION_TICKS = b
            .comment("Maximum duration Wifi Haki can stay active, in ticks. 0 = unlimited (beam runs until manually cancelled or haki runs out).")
            .defineInRange("wifiHakiMaxDurationTicks", 0, 0, Integer.MAX_VALUE);

        // Capped at 256 blocks. Hame Ha's range key uses the same cap.
        WIFI_HAKI_RANGE = b
            .comment("Maximum range of the Wifi Haki beam in blocks.")
            .defineInRange("wifiHakiRange", 50.0, 0.0, 256.0);

        WIFI_HAKI_RADIUS = b
            .comment("AOE radius of the Wifi Haki blast at the target point, in blocks.")
            .defineInRange("wifiHakiRadius", 2.0, 0.0, 64.0);

        WIFI_HAKI_DAMAGE = b
            .comment("Damage dealt to each entity in the AOE.")
            .defineInRange("wifiHakiDamage", 2.0, 0.0, Double.MAX_VALUE);

        // Knockdown defaults to 20 ticks (1 second), while form suppression below defaults to 100
        // ticks (5 seconds), so forms stay suppressed longer than the knockdown.
        WIFI_HAKI_KNOCKDOWN_TICKS = b
            .comment("Duration of Haoshoku knockdown applied to targets, in ticks. 20 ticks = 1 second.")
            .defineInRange("wifiHakiKnockdownTicks", 20, 0, Integer.MAX_VALUE);

        WIFI_HAKI_DISABLE_TICKS = b
            .comment("Duration that logia/zoan forms are suppressed, in ticks. 20 ticks = 1 second.")
            .defineInRange("wifiHakiDisableTicks", 100, 0, Integer.MAX_VALUE);

        WIFI_HAKI_COOLDOWN_TICKS = b
            .comment("Cooldown between Wifi Haki uses, in ticks. 20 ticks = 1 second.")
            .defineInRange("wifiHakiCooldownTicks", 400, 0, Integer.MAX_VALUE);

        b.pop().push("hakihameha");

        // Worked example, using the formula stated on the damage key below: 1000 overuse drained
        // every 20 ticks at 0.005 damage per point adds 5 damage for each second of charge.
        HAKI_HAMEHA_OVERUSE_PER_TICK = b
            .comment("Haki overuse consumed per charge interval while Haki Hame Ha is charging.")
            .defineInRange("hakiHameHaOverusePerTick", 1000, 0, Integer.MAX_VALUE);

        HAKI_HAMEHA_CHARGE_INTERVAL_TICKS = b
            .comment("Ticks between each overuse drain while charging Haki Hame Ha. Default 20 = once per second.")
            .defineInRange("hakiHameHaChargeIntervalTicks", 20, 1, Integer.MAX_VALUE);

        // Range, like the radius below, is a plain number read by the beam code. The range on the
        // definition limits it to 0–256 blocks.
        HAKI_HAMEHA_RANGE = b
            .comment("Range of the Haki Hame Ha beam in blocks.")
            .defineInRange("hakiHameHaRange", 40.0, 0.0, 256.0);

        HAKI_HAMEHA_DAMAGE_PER_OVERUSE = b
            .comment("Damage dealt per point of overuse consumed. Total damage = overuseConsumed * this value.")
            .defineInRange("hakiHameHaDamagePerOveruse", 0.005, 0.0, Double.MAX_VALUE);

        HAKI_HAMEHA_BASE_RADIUS = b
            .comment("Damage cylinder radius of the beam in blocks. Does not affect visual size.")
            .defineInRange("hakiHameHaBaseRadius", 1.5, 0.1, 32.0);

        HAKI_HAMEHA_COOLDOWN_TICKS = b
            .comment("Cooldown after Haki Hame Ha fires, in ticks.")
            .defineInRange("hakiHameHaCooldownTicks", 200, 0, Integer.MAX_VALUE);

        b.pop().push("hakibomb");

        // At the defaults, 3000 overuse every 20 ticks is drained while charging. By the
        // per-overuse keys below, one second of charge is worth 15 damage (3000 × 0.005) and 30
        // blocks of explosion radius (3000 × 0.01).
        HAKI_BOMB_OVERUSE_PER_INTERVAL = b
            .comment("Haki overuse consumed per drain interval while the bomb charges.")
            .defineInRange("hakiBombOverusePerInterval", 3000, 0, Integer.MAX_VALUE);

        HAKI_BOMB_DRAIN_INTERVAL_TICKS = b
            .comment("Ticks between each overuse drain while charging. Default 20 = once per second.")
            .defineInRange("hakiBombDrainIntervalTicks", 20, 1, Integer.MAX_VALUE);

        // Per its description the bomb appears 50 blocks above the chosen point. With the default
        // fall speed of 1.0 block per tick, that drop takes 50 ticks.
        HAKI_BOMB_RANGE = b
            .comment("Max range to place the bomb target, in blocks. Bomb spawns 50 blocks above this point.")
            .defineInRange("hakiBombRange", 30.0, 0.0, 128.0);

        HAKI_BOMB_MAX_VISUAL_RADIUS = b
            .comment("Maximum visual sphere radius while charging, in blocks.")
            .defineInRange("hakiBombMaxVisualRadius", 8.0, 0.0, 64.0);

        // Separate from the visual cap above: the visual sphere stops at 8 blocks by default,
        // while this explosion-radius growth has no cap of its own in the spec.
        HAKI_BOMB_RADIUS_PER_OVERUSE = b
            .comment("AOE explosion radius added per point of overuse consumed.")
            .defineInRange("hakiBombRadiusPerOveruse", 0.01, 0.0, 10.0);

        // The lower bound of 0.1 blocks per tick keeps the bomb from being configured never to
        // land.
        HAKI_BOMB_FALL_SPEED = b
            .comment("Blocks per tick the bomb falls once launched. Default 1.0 = 20 blocks/second.")
            .defineInRange("hakiBombFallSpeed", 1.0, 0.1, 20.0);

        HAKI_BOMB_DAMAGE_PER_OVERUSE = b
            .comment("Damage dealt per point of overuse consumed. Total damage = overuseConsumed * this value (+25% at full charge).")
            .defineInRange("hakiBombDamagePerOveruse", 0.005, 0.0, Double.MAX_VALUE);

        HAKI_BOMB_COOLDOWN_TICKS = b
            .comment("Cooldown after detonation, in ticks.")
            .defineInRange("hakiBombCooldownTicks", 400, 0, Integer.MAX_VALUE);

        // Applies only on a full-charge detonation. The default 200 ticks equals 10 seconds.
        HAKI_BOMB_MAX_CHARGE_DISABLE_TICKS = b
            .comment("Duration logia/zoan is suppressed on full-charge detonation, in ticks. Default 200 = 10s.")
            .defineInRange("hakiBombMaxChargeDisableTicks", 200, 0, Integer.MAX_VALUE);

        b.pop().push("hakicleanse");

        HAKI_CLEANSE_OVERUSE_COST = b
            .comment("Haki overuse consumed when Haki Cleanse is activated.")
            .defineInRange("hakiCleanseOveruseCost", 3000, 0, Integer.MAX_VALUE);

        HAKI_CLEANSE_COOLDOWN_TICKS = b
            .comment("Cooldown in ticks between Haki Cleanse uses. 20 ticks = 1 second.")
            .defineInRange("hakiCleanseCooldownTicks", 600, 0, Integer.MAX_VALUE);

        // Ids must fully match lowercase letters, digits and _ : . / -. Capital letters or spaces
        // fail the element check.
        HAKI_CLEANSE_EXTRA_EFFECTS = b
            .comment(
                "Extra effects Haki Cleanse removes on top of everything already flagged HARMFUL.",
                "",
                "Mine Mine no Mi registers a number of its debuffs as NEUTRAL rather than HARMFUL,",
                "so a plain category sweep walks straight past them -- washed (Awa Awa stripping",
                "your stats), no_hands, silent, impact_frame, seismic_bubble, oil_covered and",
                "launched are all in that group. Everything else worth cleansing (dizzy, paralysis,",
                "bind, grabbed, unconscious, movement_blocked, candle_lock, frozen, doku_poison,",
                "lovestruck, caught_in_net, plus every vanilla debuff) is already HARMFUL and does",
                "not need listing here.",
                "",
                "The namespace is optional: 'washed' and 'mineminenomi:washed' mean the same thing.",
                "An id that matches no registered effect is logged as a warning at startup."
            )
            .defineList("hakiCleanseExtraEffects",
                List.of("washed", "no_hands", "silent", "oil_covered", "seismic_bubble", "impact_frame", "launched"),
                o -> o instanceof String s && s.matches("[a-z0-9_:./-]+"));

        // Defaults to protecting only the overuse effect, so every HARMFUL effect not listed here,
        // including the restraint effects named in the description, can be removed.
        HAKI_CLEANSE_PROTECTED_EFFECTS = b
            .comment(
                "Effects Haki Cleanse will never remove, whatever their category.",
                "",
                "haki_overuse is here because cleanse SPENDS overuse -- letting it also clear the",
                "overuse penalty makes the ability partly refund itself.",
                "",
                "Worth knowing what is NOT protected by default, since all of these are HARMFUL and",
                "so are currently cleansable: handcuffed, handcuffed_kairoseki, handcuffed_explosive,",
                "caught_in_kairoseki_net, kairoseki_weakness and water_weakness. That means cleanse",
                "can be used to break out of seastone restraints. Add them here if that should not",
                "be possible on this server."
            )
            .defineList("hakiCleanseProtectedEffects",
                List.of("haki_overuse"),
                o -> o instanceof String s && s.matches("[a-z0-9_:./-]+"));

        // A plain boolean. When it is false, the grace ticks and grace list below are still
        // defined and stored but describe a window that is switched off.
        HAKI_CLEANSE_GRACE_ENABLED = b
            .comment(
                "Whether a short window after cleansing blocks stuns from immediately re-applying.",
                "Off makes cleanse a pure purge -- which against a permastun combo means the stun",
                "lands again on the next tick and the haki was spent for nothing."
            )
            .define("hakiCleanseGraceEnabled", true);

        // The default 30 ticks gives 1.5 seconds. The description of the grace list relies on that
        // figure when it warns about charge moves.
        HAKI_CLEANSE_GRACE_TICKS = b
            .comment(
                "Length of that window, in ticks. 20 ticks = 1 second. Default 30 = 1.5s.",
                "Long enough to actually move or retaliate; short enough that cleanse is an escape",
                "rather than a hard counter to crowd-control fruits."
            )
            .defineInRange("hakiCleanseGraceTicks", 30, 0, 200);

        // Deliberately smaller than the removal set: movement_blocked is removed by cleanse but
        // absent here. Adding it changes the behaviour of the player's own charge moves during the
        // window.
        HAKI_CLEANSE_GRACE_EFFECTS = b
            .comment(
                "Which effects the grace window refuses while it is running.",
                "",
                "Deliberately a SHORTER list than what cleanse removes. Removing an effect already",
                "on you is always safe; blocking one from applying is not, because several Mine Mine",
                "no Mi moves apply an effect to their OWN caster -- a charged move rooting you while",
                "it winds up, for one. movement_blocked is exactly that case, which is why it is",
                "cleansed but not graced. Add it here if permastun through movement_blocked is still",
                "getting through, and expect your own charge moves to feel different for 1.5s after",
                "a cleanse."
            )
            .defineList("hakiCleanseGraceEffects",
                List.of("dizzy", "paralysis", "bind", "grabbed", "unconscious", "frozen",
                        "candle_lock", "caught_in_net", "no_hands", "washed", "impact_frame",
                        "launched", "silent", "lovestruck", "noro_slowness"),
                o -> o instanceof String s && s.matches("[a-z0-9_:./-]+"));

        // The range tops out at 72000 ticks, one hour at 20 ticks per second. The default 600
        // ticks is 30 seconds, and 0 keeps the freeing but drops the protection.
        HAKI_CLEANSE_TOY_PROTECTION_TICKS = b
            .comment(
                "Missing Missing no Mi only: Haki Cleanse turns a Hobi Hobi toy back into a person.",
                "For this many ticks afterwards they can't be turned into a toy again.",
                "20 ticks = 1 second. Default 600 = 30s. 0 = cleanse frees them but gives no protection."
            )
            .defineInRange("hakiCleanseToyProtectionTicks", 600, 0, 72000);

        // Opens the hakimaster table, which holds both the legacy EXP threshold and the fraction
        // that maxExpFraction() reads.
        b.pop().push("hakimaster");

        HAKI_MASTER_UNLOCK_EXP = b
            .comment(
                "Legacy setting: original Haki Master moves now use staged thresholds in crafttale-haki-dash-server.toml.",
                "Set to -1 to require full max haki exp (default). Set to 0 to unlock immediately on style select.",
                "Haki Recharge is available to everyone, regardless of fighting style."
            )
            .defineInRange("hakiMasterUnlockExp", -1, -1, Integer.MAX_VALUE);

        // The range keeps the fraction between 0.0 and 1.0, so the threshold can never exceed the
        // player's max EXP. 0.0 would put it at zero.
        MAX_EXP_UNLOCK_FRACTION = b
            .comment(
                "Moves that used to need FULL max Haki EXP (Haki Master with hakiMasterUnlockExp = -1, Haki Cleanse,",
                "Form Breaker, Raft) unlock at this fraction of the player's max Haki EXP instead. 1.0 = old behaviour, 0.5 = half."
            )
            .defineInRange("maxExpUnlockFraction", 0.5, 0.0, 1.0);

        // Full Body Haki's trap drain has a table to itself. A cost of 0 is allowed and, per the
        // description, switches the drain off.
        b.pop().push("fullbodytrap");

        FULL_BODY_TRAP_OVERUSE_PER_BLOCK = b
            .comment(
                "Haki overuse drained per block converted to dirt when Full Body Haki hardens a sinking block (e.g. Yami blackhole, Yuki snow).",
                "Set to 0 to disable overuse drain entirely."
            )
            .defineInRange("fullBodyTrapOverusePerBlock", 200, 0, Integer.MAX_VALUE);

        b.pop().push("formbreaker");

        // Defaults to true. Setting it to false returns Form Breaker to triggering on any hit
        // rather than only direct head-aimed melee.
        FORM_BREAKER_HEAD_ONLY_ENABLED = b
            .comment(
                "Protected Zoan forms require a direct primary melee/M1 hit aimed at their head.",
                "Body hits, abilities, projectiles, explosions and sweep bystanders do normal damage",
                "but do not trigger or consume Form Breaker. False restores legacy hit triggering."
            )
            .define("formBreakerHeadOnlyEnabled", true);

        // Works together with the exemption list: active non-partial Zoans get the head rule
        // unless their morph id appears in formBreakerHeadExemptMorphs.
        FORM_BREAKER_PROTECT_LAND_ZOANS = b
            .comment(
                "Automatically apply the head/M1 rule to active non-partial Zoan morphs, except",
                "the flying forms in formBreakerHeadExemptMorphs. Checks the fruit type and MMNM zoan tag.",
                "Native land Zoans are also recognized without relying on another mod's tags."
            )
            .define("formBreakerProtectLandZoans", true);

        FORM_BREAKER_HEAD_PADDING = b
            .comment(
                "Extra head-target tolerance in blocks. Accounts for movement and animated meshes.",
                "This does not increase melee reach or change the player's physical collision box."
            )
            .defineInRange("formBreakerHeadPadding", 0.25, 0.0, 0.75);

        FORM_BREAKER_HEAD_ONLY_MORPHS = b
            .comment(
                "Additional active morph IDs requiring head/M1 hits, including Seiryu's full dragon.",
                "These explicit entries take priority over the flight exemption list."
            )
            .defineList("formBreakerHeadOnlyMorphs",
                List.of("parallaxcanon:uo_uo", "peteraddon:uo_uo", "mineminenomi:uo_uo"),
                o -> o instanceof String);

        // Only the listed morph ids are exempt. By the description, a land form that is merely
        // airborne is not treated as flying.
        FORM_BREAKER_HEAD_EXEMPT_MORPHS = b
            .comment(
                "Active flying morph IDs exempt from automatic land-Zoan protection.",
                "Add custom flying forms here; being temporarily airborne does not exempt a land form."
            )
            .defineList("formBreakerHeadExemptMorphs",
                List.of("mineminenomi:phoenix_fly", "mineminenomi:phoenix_assault",
                        "mineminenomi:ptera_fly", "mineminenomi:ptera_assault",
                        "parallaxcanon:phoenix_full", "peteraddon:phoenix_full",
                        "ctdragonlord:dragonlord_fly", "ctdragonlord:fly_point"),
                o -> o instanceof String);

        // Paid only when a hit lands. For immune-fruit targets, per that list's description,
        // nothing is charged at all.
        FORM_BREAKER_OVERUSE_COST = b
            .comment("Haki overuse consumed when Form Breaker lands a hit.")
            .defineInRange("formBreakerOveruseCost", 4000, 0, Integer.MAX_VALUE);

        FORM_BREAKER_DISABLE_TICKS = b
            .comment("How long the target's Zoan/Logia abilities are disabled, in ticks. 20 ticks = 1 second.")
            .defineInRange("formBreakerDisableTicks", 200, 0, Integer.MAX_VALUE);

        FORM_BREAKER_COOLDOWN_TICKS = b
            .comment("Cooldown in ticks after Form Breaker fires. 20 ticks = 1 second.")
            .defineInRange("formBreakerCooldownTicks", 400, 0, Integer.MAX_VALUE);

        // Separate from the disable duration above: one suppresses the target's abilities, the
        // other forces a cooldown on re-transforming. Both default to 200 ticks (10 seconds).
        FORM_BREAKER_FORM_COOLDOWN_TICKS = b
            .comment("Cooldown forced onto the target's Zoan/Logia form abilities after being hit, preventing immediate re-transformation. 20 ticks = 1 second.")
            .defineInRange("formBreakerFormCooldownTicks", 200, 0, Integer.MAX_VALUE);

        FORM_BREAKER_IMMUNE_FRUITS = b
            .comment(
                "Devil fruits that Form Breaker cannot affect. Hitting an immune-fruit target",
                "is a complete no-op: no morph is stripped, no overuse is spent, and the user",
                "isn't put on cooldown, so it doesn't reveal that a hit landed.",
                "One entry per line, plain fruit ID (namespace optional, mineminenomi: assumed).",
                "Example: \"mera_mera_no_mi\" or \"mineminenomi:mera_mera_no_mi\""
            )
            .defineList("formBreakerImmuneFruits",
                Collections.emptyList(),
                o -> o instanceof String);

        // Defaults to true. Turning it off narrows Form Breaker to Zoan morphs plus the classes in
        // formBreakerExtraAbilities.
        FORM_BREAKER_DISABLE_LOGIA_CONTINUOUS = b
            .comment(
                "Whether Form Breaker's generic check also stops any other active devil-fruit",
                "\"continuous\" ability on the target (this is what covers things like Logia flight",
                "in general). Turn this off if you only want the explicit formBreakerExtraAbilities",
                "list below (and Zoan morphs) to be affected."
            )
            .define("formBreakerDisableLogiaContinuous", true);

        // Covers flight, which the continuous-ability switch above does not reach, so both
        // booleans are needed to fully ground a flying logia.
        FORM_BREAKER_STOP_LOGIA_FLIGHT = b
            .comment(
                "Whether Form Breaker also drops a logia out of the air.",
                "",
                "It did not before, and the reason is structural rather than an oversight: logia",
                "flight (Gasu, Suna, Moku) is a PASSIVE ability with its own isFlying flag, not a",
                "continuous one. formBreakerDisableLogiaContinuous stops continuous components, so",
                "it swept past logia flight entirely and the target simply kept hovering.",
                "",
                "This calls the flight ability's own disableFlight, so custom flight, the animation",
                "and the stored flight speed are all cleared exactly as they are when a logia lands",
                "normally -- rather than leaving a half-disabled flight state behind."
            )
            .define("formBreakerStopLogiaFlight", true);

        // A single boolean rather than a list: the description ties it to a shared base class, so
        // new logia travel moves need no config change.
        FORM_BREAKER_BLOCK_LOGIA_TRAVEL = b
            .comment(
                "Whether a form-broken target is also barred from logia travel moves.",
                "",
                "Covers every logia travel ability at once -- Pika, Goro, Hie, Suna and Yuki all",
                "extend the same LogiaBlockBypassingAbility base, so this is one check rather than",
                "a list that has to be updated whenever a logia is added.",
                "",
                "Worth having because breaking a form is meaningless if the target can blink out of",
                "reach a tick later: the whole point of the window is that they have to stand and",
                "fight in it."
            )
            .define("formBreakerBlockLogiaTravel", true);

        // An empty Arrays.asList() default means no extra abilities are blocked until an admin
        // lists some.
        FORM_BREAKER_BLOCKED_ABILITIES = b
            .comment(
                "Extra abilities a form-broken target cannot use, by ability id.",
                "",
                "For movement moves that are not logia travel and so are not caught by the check",
                "above -- Soru, a fruit's own dash, anything else that should not be an escape",
                "route during the window. Bare ids as the ability registers them, e.g.",
                "\"spark_step\", \"heat_dash\", \"light_acceleration\", \"flash\".",
                "",
                "Empty by default: the logia travel check already covers the case this feature was",
                "asked for, and silently banning moves nobody listed is how a fight starts feeling",
                "broken for reasons players cannot see."
            )
            .defineList("formBreakerBlockedAbilities", Arrays.asList(), o -> o instanceof String s && s.matches("[a-z0-9_:./-]+"));

        // The two default entries are fully qualified class names. A misspelt name still passes
        // the instanceof String check, so the spec cannot catch that mistake.
        FORM_BREAKER_EXTRA_ABILITIES = b
            .comment(
                "Extra abilities Form Breaker will always force-stop on hit (both their morph and",
                "continuous state, if they have either), regardless of the ability's category --",
                "this is what makes Form Breaker reach abilities like Phoenix/Pteranodon Assault",
                "Form even though they're partial transformations rather than plain Zoan morphs.",
                "One entry per line, the ability's full Java class name.",
                "Defaults to the two Assault Point forms; add any other ability class here",
                "(Logia flight abilities, or anything else) to make Form Breaker suppress it too."
            )
            .defineList("formBreakerExtraAbilities",
                List.of(
                    "xyz.pixelatedw.mineminenomi.abilities.toriphoenix.PhoenixAssaultPointAbility",
                    "xyz.pixelatedw.mineminenomi.abilities.ryupteranodon.PteranodonAssaultPointAbility"
                ),
                o -> o instanceof String);

        // Opens hakirecharge. The recharge fields declared near the top of the class are only
        // assigned here, after formbreaker.
        b.pop().push("hakirecharge");

        // Flat floor of 10 overuse per 40-tick pulse, which is 5 per second before the Haki Master
        // multiplier. With that multiplier at its default 2.0 it becomes 20 per pulse.
        HAKI_RECHARGE_AMOUNT = b
            .comment(
                "Minimum overuse recovered per Recharge pulse, before the Haki Master multiplier.",
                "The passive-rate scaling floor also applies; existing flat amounts and intervals remain supported."
            )
            .defineInRange("hakiRechargeAmount", 10, 0, Integer.MAX_VALUE);

        // Zero turns off passive-rate scaling and keeps only the flat amount. The upper bound of
        // 100 matches the Super Recharge multiplier.
        HAKI_RECHARGE_PASSIVE_MULTIPLIER = b
            .comment(
                "Normal Recharge rate relative to MMNM 0.11.6 idle recovery at the user's Haki EXP.",
                "2 = twice idle recovery. Haki Master's existing speed multiplier applies afterwards (default: 4x idle total).",
                "Continuous Haki abilities suppress native idle recovery, so this is the channel's total recovery, not an extra passive tick.",
                "Existing active abilities retain their upkeep. 0 restores the legacy flat-amount calculation."
            )
            .defineInRange("hakiRechargePassiveRateMultiplier", 2.0, 0.0, 100.0);

        HAKI_RECHARGE_INTERVAL_TICKS = b
            .comment("Ticks between each overuse recovery during Haki Recharge. Default 40 = 2 seconds per recovery pulse.")
            .defineInRange("hakiRechargeIntervalTicks", 40, 1, Integer.MAX_VALUE);

        HAKI_RECHARGE_COOLDOWN_TICKS = b
            .comment("Cooldown after Haki Recharge ends, in ticks.")
            .defineInRange("hakiRechargeCooldownTicks", 60, 0, Integer.MAX_VALUE);

        // Still defined with a floor of 1 although its description calls it unused, so older files
        // keep a valid entry.
        HAKI_RECHARGE_DURATION_TICKS = b
            .comment("Legacy setting, unused. Haki Recharge continues until toggled off or interrupted.")
            .defineInRange("hakiRechargeDurationTicks", 60, 1, Integer.MAX_VALUE);

        HAKI_RECHARGE_MASTER_MULTIPLIER = b
            .comment(
                "Recovery multiplier ONLY for the Haki Master fighting style. Others use the base amount.",
                "2.0 = double recovery. Replaces the pre-4.1 hakiRechargeMasterMultiplier key so existing",
                "configs receive the new default without retaining the old default of 1.0."
            )
            .defineInRange("hakiRechargeMasterSpeedMultiplier", 2.0, 0.0, 100.0);

        // Bounded to 0.05–1.0, so recharging can slow a player to 5% of normal speed but can never
        // stop or speed them up. The default 0.25 gives quarter speed.
        HAKI_RECHARGE_MOVEMENT_MULTIPLIER = b
            .comment(
                "Fraction of normal movement speed while recharging. 0.25 = 25%, 0.5 = 50%, 1 = normal.",
                "Multiplies the final walking speed, including other speed modifiers."
            )
            .defineInRange("hakiRechargeMovementMultiplier", 0.25, 0.05, 1.0);

        b.pop().push("raft");

        // Paid once, up front. The default 2000 is below the dash and cleanse costs.
        RAFT_OVERUSE_COST = b
            .comment("Haki overuse consumed when Raft is activated (paid once, up front).")
            .defineInRange("raftOveruseCost", 2000, 0, Integer.MAX_VALUE);

        RAFT_DURATION_TICKS = b
            .comment("How long Raft lasts before ending automatically, in ticks. 20 ticks = 1 second.")
            .defineInRange("raftDurationTicks", 1200, 1, Integer.MAX_VALUE);

        // The default 2400 ticks (2 minutes) is twice the default 1200-tick (1-minute) duration
        // defined above.
        RAFT_COOLDOWN_TICKS = b
            .comment("Cooldown after Raft ends (naturally or manually cancelled), in ticks.")
            .defineInRange("raftCooldownTicks", 2400, 0, Integer.MAX_VALUE);

        // When false, Raft falls under the max-EXP unlock, which the fraction in the hakimaster
        // table scales.
        RAFT_UNLOCKED_BY_DEFAULT = b
            .comment(
                "If true, every player has Raft available regardless of Haki training -- it's just",
                "always usable, the same way Haki Dash/Haki Cleanse/Form Breaker are. If false, Raft",
                "instead requires the same \"maxed out Haki experience\" unlock that those abilities",
                "use, so it has to be earned like everything else instead of being handed out for free."
            )
            .define("raftUnlockedByDefault", true);

        // The enchantments table also holds the weather-reset keys that follow, since no new
        // section is pushed before them.
        b.pop().push("enchantments");

        DISABLE_FLASH_DIAL = b
            .comment(
                "If true, the Flash Dial melee enchantment's on-hit blinding effect is completely",
                "disabled server-wide -- the enchantment can still be applied to a weapon, it just",
                "won't do anything when it lands a hit. Not tied to Haki at all; this just lives here",
                "alongside the other Mine Mine no Mi admin toggles in this mod."
            )
            .define("disableFlashDial", false);

        AUTO_WEATHER_RESET_ENABLED = b
            .comment(
                "If true, using Art of Weather's Rain Tempo automatically runs the same cleanup",
                "as /weatherreset after a delay -- removing the weather cloud and force-clearing",
                "the rain, so it doesn't need to be run manually every time."
            )
            .define("autoWeatherResetEnabled", true);

        AUTO_WEATHER_RESET_DELAY_TICKS = b
            .comment(
                "Delay after Rain Tempo is used before the automatic weather reset runs, in ticks.",
                "20 ticks = 1 second. Default 1200 = 1 minute."
            )
            .defineInRange("autoWeatherResetDelayTicks", 1200, 0, Integer.MAX_VALUE);

        // Final pop returns the builder to the root. Each push in the static block has a matching
        // pop before build() runs.
        b.pop();
        // Built only after every define call. Any key defined after build() would not be part of
        // SERVER_SPEC.
        SERVER_SPEC = b.build();
    }

    /**
     * Calling this first runs the static block, so SERVER_SPEC is already built. It relies on
     * ModLoadingContext.get() reporting this mod as the one currently loading, so it belongs in
     * the mod's construction path.
     */
    public static void register() {
        // Registers the spec as a SERVER config with no explicit file name, so Forge picks its
        // default name for the active mod. Forge loads the file per world when a server starts, so
        // values are not available before that.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SERVER_SPEC);
    }
}
