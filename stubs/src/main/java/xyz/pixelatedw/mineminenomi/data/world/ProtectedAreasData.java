// Stand-in for Mine Mine no Mi's protected areas world data (not the real code): areas kept per level.
package xyz.pixelatedw.mineminenomi.data.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;

/**
 * Areas are kept per level in an in-memory map with weak keys, so in this stub nothing is saved
 * with the world.
 */
public class ProtectedAreasData {
    private static final Map<ServerLevel, ProtectedAreasData> DATA = new WeakHashMap<>();
    private final List<ProtectedArea> areas = new ArrayList<>();

    public static synchronized ProtectedAreasData get(ServerLevel level) { return DATA.computeIfAbsent(level, l -> new ProtectedAreasData()); }

    public void addArea(ProtectedArea area) { areas.add(area); }

    /**
     * Areas are checked in the order they were added and the first one containing the point wins.
     */
    public Optional<ProtectedArea> getProtectedArea(int x, int y, int z) {
        for (ProtectedArea area : areas) if (area.isInside(x, y, z)) return Optional.of(area);
        return Optional.empty();
    }
}
