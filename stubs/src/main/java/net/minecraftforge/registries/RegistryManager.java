// Stand-in for Forge's RegistryManager (not the real Forge code): one registry per registry key, made on first use.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public final class RegistryManager {
    /** Every registry, in creation order; the loader fires RegisterEvent for each. */
    public static final Map<Object, ForgeRegistry<?>> ACTIVE = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> get(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) ACTIVE.computeIfAbsent(key, k -> new ForgeRegistry<>());
    }

    /** A registry known by a plain name (Forge's own registries). */
    @SuppressWarnings("unchecked")
    static <V> ForgeRegistry<V> named(String name) {
        return (ForgeRegistry<V>) ACTIVE.computeIfAbsent(name, k -> new ForgeRegistry<>());
    }

    private RegistryManager() { }
}
