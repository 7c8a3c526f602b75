// Stand-in for Mine Mine no Mi's ability data (not the real code): unlocked, equipped and passive abilities.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.util.List;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public interface IAbilityData {
    boolean hasUnlockedAbility(AbilityCore<?> core);
    void addUnlockedAbility(AbilityCore<?> core, AbilityUnlock unlock);
    void removeUnlockedAbility(AbilityCore<?> core);
    boolean hasEquippedAbility(AbilityCore<?> core);
    <A extends IAbility> A getEquippedAbility(AbilityCore<A> core);
    void addEquippedAbility(IAbility ability);
    void removeEquippedAbility(AbilityCore<?> core);
    void addPassiveAbility(IAbility ability);
    List<IAbility> getEquippedAndPassiveAbilities();
}
