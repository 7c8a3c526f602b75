// Stand-in for Mine Mine no Mi's ContinuousComponent (not the real code): start/tick/every-N/end events, duration in seconds.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;

public class ContinuousComponent extends AbilityComponent {
    public static final AbilityComponentKey<ContinuousComponent> KEY = new AbilityComponentKey<>("continuous");
    private final List<Ability.IEvent> start = new ArrayList<>(), end = new ArrayList<>();
    private final List<Object[]> ticks = new ArrayList<>();
    private boolean continuous;
    private int elapsed;
    private float durationTicks = -1;

    public ContinuousComponent(IAbility ability) { super(ability, KEY); }
    public ContinuousComponent(IAbility ability, boolean hidden) { this(ability); }

    public void addStartEvent(Ability.IEvent e) { start.add(e); }
    public void addEndEvent(Ability.IEvent e) { end.add(e); }
    public void addTickEvent(Ability.IEvent e) { addTickEvent(1, e); }
    public void addTickEvent(int every, Ability.IEvent e) { ticks.add(new Object[]{Math.max(1, every), e}); }

    public void triggerContinuity(LivingEntity entity) { triggerContinuity(entity, -1); }
    // Toggles: stops a running continuity, otherwise starts one lasting `seconds` (negative = unlimited).
    public void triggerContinuity(LivingEntity entity, float seconds) {
        if (continuous) stopContinuity(entity); else startContinuity(entity, seconds);
    }
    public void startContinuity(LivingEntity entity, float seconds) {
        continuous = true; elapsed = 0; durationTicks = seconds < 0 ? -1 : seconds * 20f;
        for (Ability.IEvent e : start) e.run(entity, ability);
        standinClientCopy(entity).ifPresent(c -> c.startContinuity(Minecraft.m_91087_().f_91074_, seconds));
    }
    public void stopContinuity(LivingEntity entity) {
        if (!continuous) return;
        continuous = false;
        for (Ability.IEvent e : end) e.run(entity, ability);
        standinClientCopy(entity).ifPresent(c -> c.stopContinuity(Minecraft.m_91087_().f_91074_));
    }

    /** Ability sync: continuity of the local player's server player starts and stops on the client's copy too. */
    private Optional<ContinuousComponent> standinClientCopy(LivingEntity entity) {
        return Optional.ofNullable(AbilityCapability.standinClientCopy(entity, ability)).flatMap(a -> a.getComponent(KEY));
    }
    public boolean isContinuous() { return continuous; }
    public int getContinueTime() { return elapsed; }

    @Override
    public void tick(LivingEntity entity) {
        if (!continuous) return;
        elapsed++;
        for (Object[] t : new ArrayList<>(ticks)) {
            if (!continuous) return;
            if (elapsed % (Integer) t[0] == 0) ((Ability.IEvent) t[1]).run(entity, ability);
        }
        if (continuous && durationTicks >= 0 && elapsed >= durationTicks) stopContinuity(entity);
    }
}
