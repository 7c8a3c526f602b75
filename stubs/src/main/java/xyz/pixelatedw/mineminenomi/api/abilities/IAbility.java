// Stand-in for Mine Mine no Mi's IAbility (not the real code): what callers read from any ability.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.util.Result;

public interface IAbility {
    AbilityCore<?> getCore();
    boolean hasComponent(AbilityComponentKey<?> key);
    <C extends AbilityComponent> Optional<C> getComponent(AbilityComponentKey<C> key);
    <C extends AbilityComponent> C getComponentOrThrow(AbilityComponentKey<C> key);
    boolean isDisabled();
    Result use(LivingEntity entity);
    void tick(LivingEntity entity);
    void onEquip(LivingEntity entity);
    void onRemove(LivingEntity entity);
}
