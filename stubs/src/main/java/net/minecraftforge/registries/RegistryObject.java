// Stand-in for Forge's RegistryObject (not the real Forge code): a named entry that resolves once its registry is filled.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final IForgeRegistry<? super T> registry;

    RegistryObject(ResourceLocation id, IForgeRegistry<? super T> registry) {
        this.id = id;
        this.registry = registry;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object v = registry.getValue(id);
        if (v == null) throw new NullPointerException("Registry Object not present: " + id);
        return (T) v;
    }

    public boolean isPresent() { return registry.containsKey(id); }

    public ResourceLocation getId() { return id; }
}
