// Stand-in for Mine Mine no Mi's entity stats capability (not the real code): data kept in entity.standinData.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class EntityStatsCapability {
    public static Optional<IEntityStats> get(Entity entity) {
        if (!(entity instanceof LivingEntity living)) return Optional.empty();
        return Optional.of((IEntityStats) entity.standinData.computeIfAbsent(EntityStatsCapability.class, k -> new EntityStatsBase(living)));
    }

    private EntityStatsCapability() { }
}
