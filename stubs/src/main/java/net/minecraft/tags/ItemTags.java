// Stand-in for Forge-extended ItemTags (not the real game code): tags made by name, with members added by the host.
package net.minecraft.tags;

import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemTags {
    private static final Map<ResourceLocation, TagKey<Item>> TAGS = new HashMap<>();
    public static TagKey<Item> create(ResourceLocation id) { return TAGS.computeIfAbsent(id, k -> new TagKey<>(k, new HashSet<>())); }
}
