// Stand-in for Minecraft's TagKey (not the real game code): a named set of members.
package net.minecraft.tags;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation f_203868_, Set<Object> members) {
    public boolean standinContains(Object o) { return members.contains(o); }
}
