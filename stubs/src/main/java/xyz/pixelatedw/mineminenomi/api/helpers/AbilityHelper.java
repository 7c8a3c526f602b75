// Stand-in for Mine Mine no Mi's AbilityHelper (not the real code): disabling abilities and the ban check.
package xyz.pixelatedw.mineminenomi.api.helpers;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;

public final class AbilityHelper {
    /** Disables for the given ticks (negative: until stopped) every equipped ability the check accepts. */
    public static void disableAbilities(LivingEntity entity, int ticks, Predicate<IAbility> check) {
        AbilityCapability.get(entity).ifPresent(data -> {
            for (IAbility ability : data.getEquippedAndPassiveAbilities()) {
                if (ability == null || !check.test(ability)) continue;
                ability.getComponent(DisableComponent.KEY).ifPresent(c -> c.startDisable(entity, ticks));
            }
        });
    }

    /** No ability is banned by server rules here. */
    public static boolean verifyIfAbilityIsBanned(AbilityCore<?> core) { return false; }

    private AbilityHelper() { }
}
