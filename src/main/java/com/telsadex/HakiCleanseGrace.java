package com.telsadex;

import com.mojang.logging.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * Tracks a temporary per-player "cleanse grace" window: a number of ticks
 * during which any effect in {@link TelsaDexConfig#HAKI_CLEANSE_GRACE_EFFECTS}
 * is denied the instant it would be applied, via
 * {@link MobEffectEvent.Applicable#setResult DENY}.
 *
 * Also resolves and caches the effect sets of the extra, protected and
 * grace cleanse config lists.
 */
public final class HakiCleanseGrace {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Plain HashMap keyed by UUID. Entries leave only through a grant of zero or less, an expiry
     * seen by isActive, or logout.
     */
    private static final Map<UUID, Long> GRACE = new HashMap<>();

    public static void grant(Player player, int ticks) {
        // Zero or negative ticks revoke any current grace instead of storing a deadline that has
        // already passed.
        if (ticks <= 0) {
            GRACE.remove(player.m_20148_());
            return;
        }
        // A new grant replaces the old deadline, even a later one. E.g. grant(40) at tick 1000 is
        // active through 1039 and ends at 1040.
        GRACE.put(player.m_20148_(), player.m_9236_().m_46467_() + ticks);
    }

    public static boolean isActive(LivingEntity entity) {
        Long until = GRACE.get(entity.m_20148_());
        if (until == null) return false;
        // Expired entries are removed lazily here when they are read.
        if (entity.m_9236_().m_46467_() >= until) {
            GRACE.remove(entity.m_20148_());
            return false;
        }
        return true;
    }

    // ─── String-id resolution ──────────────────────────────────────────────────
    //
    // The three cleanse configs (extra/protected/grace) carry MobEffect
    // registry ids as strings. Each list is parsed once and the resolved
    // MobEffect set is cached, keyed by the identity of the source list;
    // a different list object from the config triggers a re-resolve on
    // the next read.
    //
    // Entries accept either a fully-qualified id ("namespace:path")
    // or a bare path (assumed to live in the mineminenomi namespace).
    // Unknown ids are skipped with a warning per refresh, not per use,
    // so a typo in the config does not spam the log.

    public static MobEffect resolve(String raw) {
        if (raw == null) return null;
        String id = raw.trim().toLowerCase(Locale.ROOT);
        if (id.isEmpty()) return null;
        // A bare path always gets the mineminenomi namespace, so vanilla effects must be written
        // with "minecraft:" to resolve.
        if (id.indexOf(':') < 0) {
            id = "mineminenomi:" + id;
        }
        ResourceLocation key = ResourceLocation.m_135820_(id);
        // A null key counts as unknown, and the entry is warned about and skipped.
        return key == null ? null : ForgeRegistries.MOB_EFFECTS.getValue(key);
    }

    private static Set<MobEffect> resolveAll(List<? extends String> ids, String option) {
        Set<MobEffect> out = new HashSet<>();
        for (String raw : ids) {
            MobEffect effect = resolve(raw);
            if (effect == null) {
                LOGGER.warn("[telsadex] {} lists unknown effect id '{}' -- ignoring that entry.",
                        option, raw);
                continue;
            }
            out.add(effect);
        }
        return out;
    }

    private static List<? extends String> extraSrc;
    private static Set<MobEffect> extraCache = Collections.emptySet();
    private static List<? extends String> protectedSrc;
    private static Set<MobEffect> protectedCache = Collections.emptySet();
    private static List<? extends String> graceSrc;
    private static Set<MobEffect> graceCache = Collections.emptySet();

    public static Set<MobEffect> extraEffects() {
        List<? extends String> src = TelsaDexConfig.HAKI_CLEANSE_EXTRA_EFFECTS.get();
        // Compared by reference, not by content. Any new list object from the config triggers a
        // re-resolve and a fresh round of warnings. These fields are not synchronized.
        if (src != extraSrc) {
            extraCache = resolveAll(src, "hakiCleanseExtraEffects");
            extraSrc = src;
        }
        return extraCache;
    }

    public static Set<MobEffect> protectedEffects() {
        List<? extends String> src = TelsaDexConfig.HAKI_CLEANSE_PROTECTED_EFFECTS.get();
        if (src != protectedSrc) {
            protectedCache = resolveAll(src, "hakiCleanseProtectedEffects");
            protectedSrc = src;
        }
        return protectedCache;
    }

    public static Set<MobEffect> gracedEffects() {
        List<? extends String> src = TelsaDexConfig.HAKI_CLEANSE_GRACE_EFFECTS.get();
        if (src != graceSrc) {
            graceCache = resolveAll(src, "hakiCleanseGraceEffects");
            graceSrc = src;
        }
        return graceCache;
    }

    // ─── Applicable: stop the apply before any state changes ────────────────
    @SubscribeEvent
    public void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (!TelsaDexConfig.HAKI_CLEANSE_GRACE_ENABLED.get()) return;
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;
        // This call also removes an expired entry.
        if (!isActive(player)) return;
        // Only effects in the grace set are denied. Any other effect applies normally while grace
        // is active.
        if (gracedEffects().contains(event.getEffectInstance().m_19544_())) {
            event.setResult(Event.Result.DENY);
        }
    }

    // ─── Drop state on quit so we never leak entries ────────────────────────
    @SubscribeEvent
    public void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Grace ends on logout, so rejoining within the window gives no protection.
        GRACE.remove(event.getEntity().m_20148_());
    }
}
