// Stand-in for Mine Mine no Mi's AbilityUseConditions (not the real code): whether momentum abilities may start.
package xyz.pixelatedw.mineminenomi.api.helpers;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.util.Result;

public final class AbilityUseConditions {
    /** Refused while the entity rides something. */
    public static Result canUseMomentumAbilities(LivingEntity entity) {
        return entity.m_20159_() ? Result.fail(Component.m_237113_("Cannot use this while riding.")) : Result.success();
    }

    private AbilityUseConditions() { }
}
