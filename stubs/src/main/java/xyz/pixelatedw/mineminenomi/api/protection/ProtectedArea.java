// Stand-in for Mine Mine no Mi's ProtectedArea (not the real code): a box of blocks with its rules.
package xyz.pixelatedw.mineminenomi.api.protection;

import java.util.HashSet;
import java.util.Set;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class ProtectedArea {
    private final int minX, minY, minZ, maxX, maxY, maxZ;
    public final Set<AbilityCore<?>> bannedAbilities = new HashSet<>();
    public boolean hurtPlayers, hurtEntities;

    public ProtectedArea(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.minX = minX; this.minY = minY; this.minZ = minZ; this.maxX = maxX; this.maxY = maxY; this.maxZ = maxZ;
    }

    public boolean isInside(int x, int y, int z) {
        return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
    }

    public boolean canUseAbility(AbilityCore<?> core) { return !bannedAbilities.contains(core); }

    public boolean canHurtPlayers() { return hurtPlayers; }

    public boolean canHurtEntities() { return hurtEntities; }
}
