// Stand-in for Forge's ModList (not the real Forge code): the ids of every mod in a META-INF/mods.toml on the classpath.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    /** Filled by the loader (standin.Host). */
    public final Set<String> modIds = new LinkedHashSet<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return modIds.contains(modId); }
}
