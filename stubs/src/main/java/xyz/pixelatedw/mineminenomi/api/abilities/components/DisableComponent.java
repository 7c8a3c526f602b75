// Stand-in for Mine Mine no Mi's DisableComponent (not the real code): timed or infinite (-1) ability lock.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class DisableComponent extends AbilityComponent {
    public static final AbilityComponentKey<DisableComponent> KEY = new AbilityComponentKey<>("disable");
    private boolean disabled;
    private int ticksLeft;

    public DisableComponent(IAbility ability) { super(ability, KEY); }

    public void startDisable(LivingEntity entity, int ticks) { this.disabled = true; this.ticksLeft = ticks < 0 ? -1 : ticks; }
    public void stopDisable(LivingEntity entity) { this.disabled = false; this.ticksLeft = 0; }
    public boolean isDisabled() { return disabled; }
    public boolean isInfinite() { return disabled && ticksLeft < 0; }

    @Override
    public void tick(LivingEntity entity) { if (disabled && ticksLeft > 0 && --ticksLeft == 0) disabled = false; }
}
