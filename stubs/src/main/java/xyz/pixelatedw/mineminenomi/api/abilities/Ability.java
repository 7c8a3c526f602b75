// Stand-in for Mine Mine no Mi's Ability (not the real code): components, can-use checks, use and tick events.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityCanUseEvent;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent;
import xyz.pixelatedw.mineminenomi.api.util.Result;

public abstract class Ability implements IAbility {
    @FunctionalInterface public interface IEvent { void run(LivingEntity entity, IAbility ability); }
    @FunctionalInterface public interface ICanUse { Result check(LivingEntity entity, IAbility ability); }

    private final AbilityCore<?> core;
    private final Map<AbilityComponentKey<?>, AbilityComponent> components = new LinkedHashMap<>();
    private final List<ICanUse> canUse = new ArrayList<>();
    private final List<IEvent> useEvents = new ArrayList<>(), tickEvents = new ArrayList<>();
    protected CooldownComponent cooldownComponent;
    private LivingEntity owner;
    private boolean ogcd;

    protected Ability(AbilityCore<?> core) {
        this.core = core;
        this.cooldownComponent = new CooldownComponent(this);
        addComponents(cooldownComponent, new DisableComponent(this));
    }

    public AbilityCore<?> getCore() { return core; }
    // A component of an already present kind replaces the earlier one.
    public void addComponents(AbilityComponent... list) { for (AbilityComponent c : list) components.put(c.getKey(), c); }
    public boolean hasComponent(AbilityComponentKey<?> key) { return components.containsKey(key); }
    @SuppressWarnings("unchecked")
    public <C extends AbilityComponent> Optional<C> getComponent(AbilityComponentKey<C> key) { return Optional.ofNullable((C) components.get(key)); }
    public <C extends AbilityComponent> C getComponentOrThrow(AbilityComponentKey<C> key) { return getComponent(key).orElseThrow(); }
    public void addCanUseCheck(ICanUse check) { canUse.add(check); }
    public void addUseEvent(IEvent e) { useEvents.add(e); }
    public void addTickEvent(IEvent e) { tickEvents.add(e); }
    public void setOGCD() { ogcd = true; }
    public boolean isOGCD() { return ogcd; }
    public boolean isDisabled() { return getComponent(DisableComponent.KEY).map(DisableComponent::isDisabled).orElse(false); }
    public boolean isClientSide() { return owner != null && owner.m_9236_().f_46443_; }
    public ResourceLocation getIcon(LivingEntity entity) { return core.getIcon(); }

    // AbilityCanUseEvent, disable and can-use checks, AbilityUseEvent.Pre, use events, AbilityUseEvent.Post.
    public Result use(LivingEntity entity) {
        owner = entity;
        if (MinecraftForge.EVENT_BUS.post(new AbilityCanUseEvent(entity, this))) return Result.fail(null);
        if (isDisabled()) return Result.fail(null);
        for (ICanUse c : canUse) { Result r = c.check(entity, this); if (r.isFail()) return r; }
        if (MinecraftForge.EVENT_BUS.post(new AbilityUseEvent.Pre(entity, this))) return Result.fail(null);
        for (IEvent e : new ArrayList<>(useEvents)) e.run(entity, this);
        MinecraftForge.EVENT_BUS.post(new AbilityUseEvent.Post(entity, this));
        return Result.success();
    }

    // Called each tick while equipped: components first, then tick events.
    public void tick(LivingEntity entity) {
        owner = entity;
        for (AbilityComponent c : new ArrayList<>(components.values())) c.tick(entity);
        for (IEvent e : new ArrayList<>(tickEvents)) e.run(entity, this);
    }

    public void onEquip(LivingEntity entity) { owner = entity; }
    public void onRemove(LivingEntity entity) { }
    public void saveAdditional(CompoundTag tag) { }
    public void loadAdditional(CompoundTag tag) { }

    public boolean isContinuous() {
        return getComponent(xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent.KEY).map(c -> c.isContinuous()).orElse(false);
    }
}
