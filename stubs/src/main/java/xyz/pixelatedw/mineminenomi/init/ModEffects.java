// Stand-in for Mine Mine no Mi's effects (not the real code): plain effects registered under mineminenomi ids.
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Each effect is an empty effect with colour 0, registered under the mineminenomi namespace when
 * the class loads.
 */
public final class ModEffects {
    public static final Supplier<MobEffect> GRABBED = harmful("grabbed");
    public static final Supplier<MobEffect> KAIROSEKI_WEAKNESS = harmful("kairoseki_weakness");
    public static final Supplier<MobEffect> PARALYSIS = harmful("paralysis");
    public static final Supplier<MobEffect> UNCONSCIOUS = harmful("unconscious");
    public static final Supplier<MobEffect> WATER_WEAKNESS = harmful("water_weakness");
    public static final Supplier<MobEffect> HAKI_OVERUSE = harmful("haki_overuse");

    static {
        // The other debuffs the mod's config lists name: restraints are HARMFUL, the rest NEUTRAL.
        for (String name : new String[] {"dizzy", "bind", "frozen", "candle_lock", "caught_in_net", "lovestruck", "noro_slowness"})
            harmful(name);
        // These effects are registered, but no handle to them is kept.
        for (String name : new String[] {"washed", "no_hands", "silent", "oil_covered", "seismic_bubble", "impact_frame", "launched"})
            register(name, MobEffectCategory.NEUTRAL);
    }

    private static Supplier<MobEffect> harmful(String name) { return register(name, MobEffectCategory.HARMFUL); }

    private static Supplier<MobEffect> register(String name, MobEffectCategory category) {
        MobEffect effect = new MobEffect(category, 0) { };
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("mineminenomi", name), effect);
        return () -> effect;
    }

    private ModEffects() { }
}
