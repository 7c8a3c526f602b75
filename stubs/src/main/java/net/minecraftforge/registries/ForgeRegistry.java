// Stand-in for Forge's registry implementation (not the real Forge code): values by name and names by value, in registration order.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Keeps values by name and names by identity; a value registered under a second name here silently
 * takes that name, where Forge throws on an object registered twice.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    @Override
    public void register(ResourceLocation key, V value) {
        if (byName.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key);
        byName.put(key, value);
        byValue.put(value, key);
    }

    @Override
    public V getValue(ResourceLocation key) { return byName.get(key); }

    @Override
    public ResourceLocation getKey(V value) { return byValue.get(value); }

    @Override
    public boolean containsKey(ResourceLocation key) { return byName.containsKey(key); }

    @Override
    public Collection<V> getValues() { return byName.values(); }
}
