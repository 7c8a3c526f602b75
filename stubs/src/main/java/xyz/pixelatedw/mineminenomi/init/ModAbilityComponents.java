// Stand-in for Mine Mine no Mi's ability component keys (not the real code).
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.GrabComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;

/**
 * Each key is built once when the class loads, and its supplier hands back that same instance on
 * every call.
 */
public final class ModAbilityComponents {
    public static final Supplier<AbilityComponentKey<ContinuousComponent>> CONTINUOUS = key("continuous");
    public static final Supplier<AbilityComponentKey<CooldownComponent>> COOLDOWN = key("cooldown");
    public static final Supplier<AbilityComponentKey<DisableComponent>> DISABLE = key("disable");
    public static final Supplier<AbilityComponentKey<GrabComponent>> GRAB = key("grab");
    public static final Supplier<AbilityComponentKey<MorphComponent>> MORPH = key("morph");

    private static <C extends xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent> Supplier<AbilityComponentKey<C>> key(String name) {
        AbilityComponentKey<C> key = new AbilityComponentKey<>(name);
        return () -> key;
    }

    private ModAbilityComponents() { }
}
