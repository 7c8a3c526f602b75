/*
 * Declares the server-side Form Hardening settings and builds them into one spec inside a static
 * block. register() has to run during mod setup so the values are loaded before any get() call.
 * Callers read the values through get() each time, so a changed pool size or recharge time applies
 * on the next read rather than needing a cached copy refreshed.
 */
package com.telsadex.hardening;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public final class FormHardeningConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue ENABLED, REQUIRE_AWAKENING;
    public static final ForgeConfigSpec.IntValue CHARGES, RECHARGE_TICKS;
    static {
        ForgeConfigSpec.Builder b=new ForgeConfigSpec.Builder();
        ENABLED=b.comment("Enable Form Hardening. It absorbs form disruption, not normal hit damage.").define("enabled",true);
        REQUIRE_AWAKENING=b.comment("Require a currently awakened devil fruit to unlock and use this ability.").define("requireAwakenedFruit",true);
        // The pool size is limited to 1 through 8 and defaults to 3. Unlike the other entries, it
        // carries no descriptive comment.
        CHARGES=b.defineInRange("maximumCharges",3,1,8);
        RECHARGE_TICKS=b.comment("Online server ticks to recover ONE charge; charges recover sequentially. 6000 = five online minutes.","The saved pool does not refill on death, relog, fruit changes, toggles or re-equipping. Offline time does not count.").defineInRange("rechargeTicksPerCharge",6000,20,1728000);
        SPEC=b.build(); }
    public static void register(){ ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER,SPEC,"crafttale-form-hardening-server.toml"); }
    private FormHardeningConfig(){}
}
