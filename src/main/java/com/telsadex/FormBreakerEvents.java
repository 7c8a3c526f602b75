/*
 * Three Forge event handlers, written as instance methods, drive Form Breaker. They share static
 * state held by FormBreakerAbility: CHARGED_PLAYERS decides whose damage fires the ability, and
 * FORM_SUPPRESSED maps entity UUIDs to an expiry compared against m_46467_(). The damage handler
 * fires the attacker's equipped Form Breaker on the target. While an expiry is in the future, the
 * can-use handler cancels blocked abilities and the tick handler clears forms. The blocked-id set
 * is built lazily from config and cached, so invalidate() must run after a config change for new
 * entries to apply.
 */
package com.telsadex;

import com.telsadex.abilities.FormBreakerAbility;
import com.telsadex.combat.FormBreakerHeadRules;
import com.telsadex.mastery.MasteryRuntime;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import xyz.pixelatedw.mineminenomi.abilities.LogiaBlockBypassingAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityCanUseEvent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

public class FormBreakerEvents {

    /**
     * LOWEST priority lets this handler see the amount and cancel state left by every other
     * handler.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onLivingDamage(LivingDamageEvent event) {
        LivingEntity target = event.getEntity();
        if (target.m_9236_().m_5776_()) return;

        Entity source = event.getSource().m_7639_();
        if (!(source instanceof Player player)) return;
        if (!FormBreakerAbility.CHARGED_PLAYERS.contains(player.m_20148_())) return;
        // Zero or negative damage and damage already cancelled never fire Form Breaker.
        if (event.getAmount() <= 0 || event.isCanceled()) return;
        // Targets that require a head hit fire only on melee damage with primary head contact,
        // while all other targets fire on any qualifying hit from a charged player.
        if (FormBreakerHeadRules.requiresHeadHit(target)
                && (!MasteryRuntime.isMelee(event.getSource())
                    || !FormBreakerHeadRules.hasPrimaryHeadContact(player, target))) {
            return;
        }

        // A charged player's hit triggers the equipped Form Breaker on the target.
        AbilityCapability.get(player).ifPresent(data -> {
            // getEquippedAbility can return null when Form Breaker isn't equipped, which the next
            // line checks before firing.
            FormBreakerAbility fb = data.getEquippedAbility(FormBreakerAbility.INSTANCE.get());
            if (fb != null) fb.fire(player, target);
        });
    }

    /**
     * While an entity is form-suppressed, cancels morph abilities, Logia travel abilities
     * (when enabled in the config) and any ability listed as blocked in the config.
     */
    @SubscribeEvent
    public void onAbilityCanUse(AbilityCanUseEvent event) {
        LivingEntity user = event.getEntity();
        if (user == null || user.m_9236_().m_5776_()) return;
        Long expiry = FormBreakerAbility.FORM_SUPPRESSED.get(user.m_20148_());
        // An expired entry is left in the map here, and the tick handler removes it.
        if (expiry == null || user.m_9236_().m_46467_() >= expiry) return;

        IAbility ability = event.getAbility();
        if (ability == null) return;

        // Morph forms are always blocked while suppressed.
        if (ability.hasComponent(ModAbilityComponents.MORPH.get())) {
            event.setCanceled(true);
            return;
        }

        // Logia travel abilities are blocked by type when the config option is on.
        if (TelsaDexConfig.FORM_BREAKER_BLOCK_LOGIA_TRAVEL.get()
                && ability instanceof LogiaBlockBypassingAbility) {
            event.setCanceled(true);
            return;
        }

        // An empty list blocks nothing beyond the checks above.
        if (blockedIds().isEmpty()) return;

        String id = ability.getCore() == null ? null : ability.getCore().getId();
        if (id == null) return;
        // Both sides are lowercased with Locale.ROOT, so config entry "Foo:Bar" matches ability id
        // "foo:bar".
        if (blockedIds().contains(id.toLowerCase(Locale.ROOT))) {
            event.setCanceled(true);
        }
    }

    /**
     * Null means the cache must be rebuilt, and volatile makes a set built on one thread visible
     * to others.
     */
    private static volatile java.util.Set<String> BLOCKED_IDS;

    private static java.util.Set<String> blockedIds() {
        java.util.Set<String> ids = BLOCKED_IDS;
        if (ids != null) return ids;
        java.util.Set<String> built = new java.util.HashSet<>();
        for (String raw : TelsaDexConfig.FORM_BREAKER_BLOCKED_ABILITIES.get()) {
            if (raw == null || raw.isBlank()) continue;
            // Blank or null entries are skipped and the rest trimmed and lowercased, so "  Foo:Bar
            // " is stored as "foo:bar".
            built.add(raw.trim().toLowerCase(Locale.ROOT));
        }
        BLOCKED_IDS = built;
        return built;
    }

    /** Drops the cached set so it is rebuilt from the config on next use. */
    public static void invalidate() { BLOCKED_IDS = null; }

    /**
     * Every living tick, while form suppression still applies, force-clears any active
     * form of the entity. The suppression entry is removed once it has expired.
     */
    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_()) return;
        UUID id = entity.m_20148_();
        Long expiry = FormBreakerAbility.FORM_SUPPRESSED.get(id);
        if (expiry == null) return;
        // With expiry 1000, a tick at time 1000 removes the entry and skips clearing, while a tick
        // at 999 still clears forms.
        if (entity.m_9236_().m_46467_() >= expiry) {
            FormBreakerAbility.FORM_SUPPRESSED.remove(id);
            return;
        }

        // Runs on every tick of the window, so a form entered in between is cleared again on the
        // next tick.
        FormBreakerAbility.forceClearForms(entity);
    }
}
