// Stand-in for Mine Mine no Mi's TargetPredicate (not the real code): which entities an area ability may hit.
package xyz.pixelatedw.mineminenomi.api.damagesources;

import java.util.function.BiPredicate;

import net.minecraft.world.entity.LivingEntity;

public final class TargetPredicate {
    /** Anything living other than the user. */
    public static final BiPredicate<LivingEntity, LivingEntity> DEFAULT_AREA_CHECK = (user, target) -> target != user && target.m_6084_();

    private TargetPredicate() { }
}
