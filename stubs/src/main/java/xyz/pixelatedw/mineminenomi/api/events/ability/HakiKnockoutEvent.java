// Stand-in for Mine Mine no Mi's HakiKnockoutEvent (not the real code).
package xyz.pixelatedw.mineminenomi.api.events.ability;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class HakiKnockoutEvent extends Event {
    private final LivingEntity attacker, target;
    private final boolean knockout;
    private final int ticks;
    public HakiKnockoutEvent(LivingEntity attacker, LivingEntity target, boolean knockout, int ticks) { this.attacker = attacker; this.target = target; this.knockout = knockout; this.ticks = ticks; }
    public LivingEntity getEntity() { return attacker; }
    public LivingEntity getTarget() { return target; }
    public boolean isKnockout() { return knockout; }
    public int getTicks() { return ticks; }

    @Cancelable
    public static class Pre extends HakiKnockoutEvent { public Pre(LivingEntity a, LivingEntity t, boolean k, int ticks) { super(a, t, k, ticks); } }
}
