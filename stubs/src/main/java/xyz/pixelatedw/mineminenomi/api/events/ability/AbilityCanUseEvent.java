// Stand-in for Mine Mine no Mi's AbilityCanUseEvent (not the real code): cancel to refuse a use.
package xyz.pixelatedw.mineminenomi.api.events.ability;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

@Cancelable
public class AbilityCanUseEvent extends Event {
    private final LivingEntity entity;
    private final IAbility ability;
    public AbilityCanUseEvent(LivingEntity entity, IAbility ability) { this.entity = entity; this.ability = ability; }
    public LivingEntity getEntity() { return entity; }
    public IAbility getAbility() { return ability; }
}
