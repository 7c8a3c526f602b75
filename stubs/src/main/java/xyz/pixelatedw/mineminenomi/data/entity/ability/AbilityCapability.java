// Stand-in for Mine Mine no Mi's ability capability (not the real code): data kept in entity.standinData.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class AbilityCapability implements IAbilityData {
    private final Map<AbilityCore<?>, AbilityUnlock> unlocked = new LinkedHashMap<>();
    private final List<IAbility> equipped = new ArrayList<>();
    private final List<IAbility> passives = new ArrayList<>();

    public static Optional<IAbilityData> get(Entity entity) {
        if (!(entity instanceof LivingEntity)) return Optional.empty();
        return Optional.of((IAbilityData) entity.standinData.computeIfAbsent(AbilityCapability.class, k -> new AbilityCapability()));
    }

    public boolean hasUnlockedAbility(AbilityCore<?> core) { return unlocked.containsKey(core); }
    public void addUnlockedAbility(AbilityCore<?> core, AbilityUnlock unlock) { unlocked.put(core, unlock); }
    public void removeUnlockedAbility(AbilityCore<?> core) { unlocked.remove(core); }
    public boolean hasEquippedAbility(AbilityCore<?> core) { return getEquippedAbility(core) != null; }

    @SuppressWarnings("unchecked")
    public <A extends IAbility> A getEquippedAbility(AbilityCore<A> core) {
        for (IAbility a : equipped) if (a.getCore() == core) return (A) a;
        return null;
    }

    public void addEquippedAbility(IAbility ability) { equipped.add(ability); }
    public void removeEquippedAbility(AbilityCore<?> core) { equipped.removeIf(a -> a.getCore() == core); }
    public void addPassiveAbility(IAbility ability) { passives.add(ability); }

    public List<IAbility> getEquippedAndPassiveAbilities() {
        List<IAbility> all = new ArrayList<>(equipped);
        all.addAll(passives);
        return all;
    }
}
