// Stand-in for Mine Mine no Mi's AbilityComponent (not the real code): a part of an ability, ticked with it.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public abstract class AbilityComponent {
    protected final IAbility ability;
    private final AbilityComponentKey<?> key;

    protected AbilityComponent(IAbility ability, AbilityComponentKey<?> key) { this.ability = ability; this.key = key; }
    public AbilityComponentKey<?> getKey() { return key; }
    public IAbility getAbility() { return ability; }
    public void tick(LivingEntity entity) { }
}
