// Stand-in for Mine Mine no Mi's AbilityUseEvent (not the real code): Pre (cancelable) and Post around a use.
package xyz.pixelatedw.mineminenomi.api.events.ability;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class AbilityUseEvent extends Event {
    private final LivingEntity entity;
    private final IAbility ability;
    public AbilityUseEvent(LivingEntity entity, IAbility ability) { this.entity = entity; this.ability = ability; }
    public LivingEntity getEntity() { return entity; }
    public IAbility getAbility() { return ability; }

    @Cancelable
    public static class Pre extends AbilityUseEvent { public Pre(LivingEntity e, IAbility a) { super(e, a); } }
    public static class Post extends AbilityUseEvent { public Post(LivingEntity e, IAbility a) { super(e, a); } }
}
