// Stand-in for Mine Mine no Mi's ability capability (not the real code): data kept in entity.standinData; the local player's server player's abilities are synced to its client copy.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class AbilityCapability implements IAbilityData {
    private final Map<AbilityCore<?>, AbilityUnlock> unlocked = new LinkedHashMap<>();
    private final List<IAbility> equipped = new ArrayList<>();
    private final List<IAbility> passives = new ArrayList<>();
    private final LivingEntity owner;

    private AbilityCapability(LivingEntity owner) { this.owner = owner; }

    public static Optional<IAbilityData> get(Entity entity) {
        if (!(entity instanceof LivingEntity living)) return Optional.empty();
        return Optional.of((IAbilityData) entity.standinData.computeIfAbsent(AbilityCapability.class, k -> new AbilityCapability(living)));
    }

    /** Ability sync: the ability data of the client's player when the owner is the local player's server player, else null. */
    private static IAbilityData standinClientData(LivingEntity owner) {
        Minecraft mc = Minecraft.m_91087_();
        return owner != null && owner == mc.standinServerPlayer() ? get(mc.f_91074_).orElseThrow() : null;
    }

    /** Ability sync: the client's copy (same core) of an ability of the local player's server player, else null. */
    public static IAbility standinClientCopy(LivingEntity owner, IAbility ability) {
        IAbilityData client = standinClientData(owner);
        if (client == null) return null;
        for (IAbility a : client.getEquippedAndPassiveAbilities()) if (a.getCore() == ability.getCore()) return a;
        return null;
    }

    /** Ability sync: an ability the local player's server player equips or gains reaches the client's player as a fresh one of its core. */
    private void standinSyncAdd(IAbility ability, boolean passive) {
        IAbilityData client = standinClientData(owner);
        if (client == null) return;
        IAbility copy = ability.getCore().createAbility();
        if (passive) client.addPassiveAbility(copy); else client.addEquippedAbility(copy);
        copy.onEquip(Minecraft.m_91087_().f_91074_);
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

    public void addEquippedAbility(IAbility ability) { equipped.add(ability); standinSyncAdd(ability, false); }
    public void addPassiveAbility(IAbility ability) { passives.add(ability); standinSyncAdd(ability, true); }

    /** A removal by the local player's server player also removes the client's copy, which is told so. */
    public void removeEquippedAbility(AbilityCore<?> core) {
        equipped.removeIf(a -> a.getCore() == core);
        IAbilityData client = standinClientData(owner);
        IAbility copy = client == null ? null : client.getEquippedAbility(core);
        if (copy == null) return;
        copy.onRemove(Minecraft.m_91087_().f_91074_);
        client.removeEquippedAbility(core);
    }

    public List<IAbility> getEquippedAndPassiveAbilities() {
        List<IAbility> all = new ArrayList<>(equipped);
        all.addAll(passives);
        return all;
    }
}
