// Stand-in for Mine Mine no Mi's CooldownComponent (not the real code): counts a cooldown down each tick.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class CooldownComponent extends AbilityComponent {
    public static final AbilityComponentKey<CooldownComponent> KEY = new AbilityComponentKey<>("cooldown");
    private float cooldown;
    private float startCooldown;

    public CooldownComponent(IAbility ability) { super(ability, KEY); }

    public void startCooldown(LivingEntity entity, float ticks) { this.cooldown = Math.max(0, ticks); this.startCooldown = this.cooldown; }
    public void stopCooldown(LivingEntity entity) { this.cooldown = 0; }
    public boolean isOnCooldown() { return cooldown > 0; }
    public float getCooldown() { return cooldown; }
    public float getStartCooldown() { return startCooldown; }

    @Override
    public void tick(LivingEntity entity) { if (cooldown > 0) cooldown = Math.max(0, cooldown - 1); }
}
