// Stand-in for Mine Mine no Mi's GrabComponent (not the real code): holds one grabbed entity.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class GrabComponent extends AbilityComponent {
    public static final AbilityComponentKey<GrabComponent> KEY = new AbilityComponentKey<>("grab");
    private LivingEntity grabbed;

    public GrabComponent(IAbility ability) { super(ability, KEY); }

    public void grab(LivingEntity entity, LivingEntity target) { this.grabbed = target; }
    public void release(LivingEntity entity) { this.grabbed = null; }
    public LivingEntity getGrabbedEntity() { return grabbed; }
}
