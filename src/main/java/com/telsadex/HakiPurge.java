/*
 * Clears harmful and listed status effects and active ability disables from an entity, and blocks
 * such effects from being applied while a nullification ability is running. purge walks a copy of
 * the active effects and removes each relevant, unprotected one through remove. remove marks the
 * entity's UUID in a thread-local set, so the lowest-priority Remove listener can un-cancel
 * removals other listeners vetoed. It then stops non-infinite disables unless the entity is
 * restrained, and releases grabs when a grabbed effect was seen. Effects from
 * HakiCleanseGrace.protectedEffects() are never removed or blocked by this code.
 */
package com.telsadex;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

/**
 * The annotation registers the static handlers on the Forge event bus under the crafttale mod id.
 */
@Mod.EventBusSubscriber(modid = "crafttale")
public final class HakiPurge {

    // Entities currently being purged on this thread; their removal events are forced through
    private static final ThreadLocal<Set<UUID>> PURGING = ThreadLocal.withInitial(HashSet::new);

    /**
     * The shared gate consulted by remove, purge, restrained, allowPurge and nullifyNewEffect.
     */
    public static boolean protectedEffect(MobEffect effect) {
        return HakiCleanseGrace.protectedEffects().contains(effect);
    }

    /**
     * Matches two effects by implementation class name and one by registry key. An unregistered
     * effect has a null key, which just fails that branch.
     */
    public static boolean special(MobEffect effect) {
        String type = effect.getClass().getName();
        ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        return type.equals("com.inovactio.inomissing.effects.MemoForgotEffect")
                || type.equals("com.inovactio.inomissing.effects.MemoFlashbackEffect")
                || key != null && key.toString().equals("blitzutility:disarmed");
    }

    /**
     * An effect qualifies if it is special, in the HARMFUL category, in the extra set, or one of
     * the listed registry ids. Beneficial and neutral effects outside those lists stay in place
     * during purge.
     */
    public static boolean relevant(MobEffect effect) {
        ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        return special(effect)
                || effect.m_19483_() == MobEffectCategory.HARMFUL
                || HakiCleanseGrace.extraEffects().contains(effect)
                || key != null && Set.of("inomissing:memo_forgot", "inomissing:memo_forgotten",
                "inomissing:forgotten_quarrel", "inomissing:memo_flashback",
                "inomissing:flashback", "blitzutility:disarmed").contains(key.toString());
    }

    /**
     * Null-safe; matches on the registry id string of the ability's core.
     */
    public static boolean recoveryAbility(IAbility ability) {
        return ability != null && Set.of("crafttale:haki_cleanse", "blitzutility:effect_nullification")
                .contains(ability.getCore().getRegistryKey().toString());
    }

    /**
     * True only while an equipped or passive effect_nullification ability reports its continuous
     * component as continuous. An ability lacking that component counts as inactive.
     */
    public static boolean nullifying(LivingEntity entity) {
        return AbilityCapability.get(entity)
                .map(data -> data.getEquippedAndPassiveAbilities().stream()
                .anyMatch(ability -> ability.getCore().getRegistryKey().toString().equals(
                        "blitzutility:effect_nullification")
                        && ability.getComponent(ModAbilityComponents.CONTINUOUS.get())
                        .map(component -> component.isContinuous()).orElse(false)))
                .orElse(false);
    }

    /**
     * Any active protected effect counts except one whose registry path is haki_overuse, so haki
     * overuse alone does not stop disables from being cleared.
     */
    public static boolean restrained(LivingEntity entity) {
        return entity.m_21220_().stream().anyMatch(effect -> protectedEffect(effect.m_19544_())
                && !ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_()).m_135815_().equals("haki_overuse"));
    }

    /**
     * Mirrors the disable pass in purge: true exactly when purge would stop at least one disable.
     */
    public static boolean hasDisables(LivingEntity entity) {
        return !restrained(entity) && AbilityCapability.get(entity)
                .map(data -> data.getEquippedAndPassiveAbilities().stream().anyMatch(ability ->
                        ability.getComponent(ModAbilityComponents.DISABLE.get())
                                .map(component -> component.isDisabled() && !component.isInfinite())
                                .orElse(false)))
                .orElse(false);
    }

    /**
     * Protected effects are refused before any marking. The UUID is marked only for the duration
     * of the removal, so allowPurge sees it while the Remove event fires. The finally block
     * unmarks it even if removal throws, and drops the thread-local value once the set is empty.
     */
    public static boolean remove(LivingEntity entity, MobEffect effect) {
        if (protectedEffect(effect)) return false;
        Set<UUID> ids = PURGING.get();
        ids.add(entity.m_20148_());
        try {
            return entity.m_21195_(effect);
        } finally {
            ids.remove(entity.m_20148_());
            if (ids.isEmpty()) PURGING.remove();
        }
    }

    /**
     * Returns the number of effects actually removed plus the disables stopped. For example,
     * removing poison and slowness and stopping one disable returns 3.
     */
    public static int purge(LivingEntity entity) {
        if (entity.m_9236_().f_46443_) return 0;
        int removed = 0;
        boolean grabbed = false;
        // Iterates over a copy because each removal changes the live effect collection.
        for (MobEffectInstance instance : List.copyOf(entity.m_21220_())) {
            if (!relevant(instance.m_19544_()) || protectedEffect(instance.m_19544_())) continue;
            // A grab is noted even if its removal then fails, so grips are still released.
            if (ForgeRegistries.MOB_EFFECTS.getKey(instance.m_19544_()).m_135815_().equals("grabbed")) grabbed = true;
            if (remove(entity, instance.m_19544_())) removed++;
        }

        // Disables are left untouched while a protected effect other than haki overuse is active.
        if (!restrained(entity)) {
            // A one-element array lets the lambda count, since captured locals must be effectively
            // final.
            int[] disables = {0};
            AbilityCapability.get(entity).ifPresent(data ->
                    data.getEquippedAndPassiveAbilities().forEach(ability ->
                            ability.getComponent(ModAbilityComponents.DISABLE.get()).ifPresent(component -> {
                                if (component.isDisabled() && !component.isInfinite()) {
                                    component.stopDisable(entity);
                                    disables[0]++;
                                }
                            })));
            removed += disables[0];
        }

        if (grabbed) releaseGrips(entity);
        return removed;
    }

    /**
     * Works in two passes. When the combat mod is loaded and the target is a ServerPlayer, it
     * calls that mod's clear method by reflection; it then scans nearby grab components. A
     * reflection failure is rethrown as IllegalStateException and propagates out of purge.
     */
    static void releaseGrips(LivingEntity target) {
        if (target instanceof ServerPlayer && ModList.get().isLoaded("ctcombat")) {
            try {
                Class.forName("com.crafttale.combat.CombatControl")
                        .getMethod("clear", LivingEntity.class)
                        .invoke(null, target);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not release managed grab", e);
            }
        }
        if (!(target.m_9236_() instanceof ServerLevel level)) return;
        // Candidates are living entities inside the target's box grown by 32, plus the level's
        // m_6907_ list. The set keeps any entity found both ways from being processed twice.
        Set<LivingEntity> candidates = new HashSet<>(level.m_45976_(LivingEntity.class,
                target.m_20191_().m_82400_(32.0)));
        candidates.addAll(level.m_6907_());
        for (LivingEntity grabber : candidates) {
            AbilityCapability.get(grabber).ifPresent(data ->
                    data.getEquippedAndPassiveAbilities().forEach(ability ->
                            ability.getComponent(ModAbilityComponents.GRAB.get()).ifPresent(grab -> {
                                // Identity check: only a component holding this exact target is
                                // released.
                                if (grab.getGrabbedEntity() != target) return;
                                grab.release(grabber);
                                // After the release, the grabbing ability's continuity is also
                                // stopped if it is active.
                                ability.getComponent(ModAbilityComponents.CONTINUOUS.get()).ifPresent(component -> {
                                    if (component.isContinuous()) component.stopContinuity(grabber);
                                });
                            })));
        }
    }

    /**
     * At lowest priority with receiveCanceled, this runs after other listeners and still sees
     * their cancellations. A removal started by remove is therefore un-cancelled, while protected
     * effects keep whatever state earlier listeners set.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void allowPurge(MobEffectEvent.Remove event) {
        if (PURGING.get().contains(event.getEntity().m_20148_()) && !protectedEffect(event.getEffect()))
            event.setCanceled(false);
    }

    /**
     * Denies an incoming effect when the entity is nullifying and the effect is relevant, or when
     * HakiCleanseGrace reports an active grace and the effect is special. Protected effects are
     * never denied, and because this listener runs last, its DENY is the final result.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void nullifyNewEffect(MobEffectEvent.Applicable event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        boolean blocked = nullifying(event.getEntity()) && relevant(event.getEffectInstance().m_19544_())
                || HakiCleanseGrace.isActive(event.getEntity()) && special(event.getEffectInstance().m_19544_());
        if (blocked && !protectedEffect(event.getEffectInstance().m_19544_()))
            event.setResult(Event.Result.DENY);
    }

    private HakiPurge() {}
}
