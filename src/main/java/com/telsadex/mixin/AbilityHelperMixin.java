/*
 * Replaces the predicate argument of AbilityHelper.disableAbilities on entry with a wrapper that
 * is the logical AND of the caller's predicate and three exclusions. Haki protection is worked out
 * once per call from the entity's state, not per ability. Because of short-circuiting, the stack
 * walk for Memomemo callers runs only while cleanse grace is active.
 */
package com.telsadex.mixin;

import com.telsadex.HakiCleanseGrace;
import com.telsadex.HakiPurge;
import com.telsadex.abilities.RaftAbility;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/**
 * Wraps the keep-predicate of disableAbilities so that RaftAbility and HakiPurge recovery
 * abilities are never disabled, and nothing is disabled while the entity is protected by haki
 * (nullifying, or under cleanse grace when the call comes from Memomemo) and not restrained.
 */
@Mixin(value = AbilityHelper.class, remap = false)
public abstract class AbilityHelperMixin {

    /**
     * The handler gets the predicate argument first and then the target's own arguments, which
     * supply the entity and the time used below.
     */
    @ModifyVariable(method = "disableAbilities", at = @At("HEAD"), argsOnly = true)
    private static Predicate<IAbility> telsadex$neverDisableRaft(Predicate<IAbility> noDisable,
                                                                 LivingEntity entity, int time,
                                                                 Predicate<IAbility> target) {
        // Cleanse grace only protects against disables issued from Memomemo's ability classes.
        boolean memoGrace = HakiCleanseGrace.isActive(entity) && StackWalker.getInstance().walk(frames ->
                frames.anyMatch(f -> f.getClassName().startsWith("com.inovactio.inomissing.abilities.memomemo.")));
        // A negative time turns protection off. For example, with time 40, nullifying true and
        // restrained false, every ability maps to false. With time -1, only the raft and recovery
        // exclusions apply.
        boolean protectedByHaki = time >= 0 && (HakiPurge.nullifying(entity) || memoGrace) && !HakiPurge.restrained(entity);
        // A raft or recovery ability always yields false, whatever the caller's predicate says.
        return ability -> !(ability instanceof RaftAbility) && !HakiPurge.recoveryAbility(ability)
                && !protectedByHaki && noDisable.test(ability);
    }
}
