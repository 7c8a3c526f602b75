package com.telsadex.compat;

import com.telsadex.TelsaDexConfig;
import com.inovactio.inomissing.abilities.hobihobi.HobiHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;

/**
 * Compatibility helper that reaches into the optional {@code inomissing}
 * mod via direct method calls. Those calls only execute after
 * {@link #loaded()} confirms the mod is present.
 *
 * <p>{@link com.telsadex.mixin.HobiHelperMixin} targets
 * {@code com.inovactio.inomissing.abilities.hobihobi.HobiHelper} and uses the
 * protection state kept here.</p>
 */
public final class HobiToyCompat {

    private static Boolean loaded;

    /** Checks whether the optional mod is present. */
    public static boolean loaded() {
        // The lookup is cached after the first call. The boxed Boolean is null only until then.
        if (loaded == null) {
            loaded = ModList.get().isLoaded("inomissing");
        }
        return loaded;
    }

    /**
     * Returns {@code true} if the given player is currently a Toy under
     * Hobi Hobi no Mi. Safe to call whether or not the optional mod is
     * loaded — the {@link HobiHelper} reference lives in a private inner
     * class that Java only resolves when first referenced, and we guard
     * with {@link #loaded()} first.
     */
    public static boolean isToy(Player player) {
        // loaded() is checked first so that Direct, and with it HobiHelper, is never touched when
        // the mod is absent. Players that are not ServerPlayer always give false.
        return loaded() && player instanceof ServerPlayer && Direct.isToy(player);
    }

    /**
     * Explicitly revert a toy player on demand. Returns {@code true} if the
     * player was actually a toy and was reverted. The target also enters
     * a brief immunity window (config:
     * {@link TelsaDexConfig#HAKI_CLEANSE_TOY_PROTECTION_TICKS}) so they
     * can't be re-toyed immediately by another Hobi Hobi user.
     */
    public static boolean cleanse(ServerPlayer player) {
        // A player who is not a toy is neither reverted nor given a protection window.
        if (!isToy(player)) return false;
        Direct.revert(player);
        // A config value of zero or less skips the window, but the player is still reverted.
        int ticks = TelsaDexConfig.HAKI_CLEANSE_TOY_PROTECTION_TICKS.get();
        if (ticks > 0) {
            // The expiry is an absolute game time: cleansed at 1000 with 100 ticks means protected
            // until 1100. A later cleanse overwrites the earlier expiry.
            PROTECTED.put(player.m_20148_(), player.m_9236_().m_46467_() + ticks);
        }
        return true;
    }

    // ====================================================================
    // POST-CLEANSE PROTECTION
    // ====================================================================
    // UUID -> game-time-when-protection-expires. Kept server-side only;
    // mixins enforce actual immunity. Expired entries are removed lazily
    // in isProtected.
    private static final Map<UUID, Long> PROTECTED = new HashMap<>();

    // Per-maker action-bar cooldown so an attacker spamming the ability
    // doesn't flood their HUD when their attempts keep getting blocked.
    // 40 ticks = 2 seconds.
    private static final Map<UUID, Long> LAST_MSG = new HashMap<>();

    /**
     * @return {@code true} if {@code entity} is currently protected from
     *         being Toy-ed; {@code false} if they're fair game (including
     *         the common case where they've never been cleansed).
     */
    public static boolean isProtected(LivingEntity entity) {
        Long until = PROTECTED.get(entity.m_20148_());
        if (until == null) return false;
        // Reaching the expiry counts as expired, so protection covers times up to one tick before
        // it. The expired entry is dropped here.
        if (entity.m_9236_().m_46467_() >= until) {
            PROTECTED.remove(entity.m_20148_());
            return false;
        }
        return true;
    }

    /**
     * Notifies {@code maker} (the HobiHobi user who was blocked) why their
     * toy attempt didn't land. Throttled to one message per 2 seconds per
     * maker. Called by {@link com.telsadex.mixin.HobiHelperMixin} when the
     * protection check short-circuits the ability.
     */
    public static void notifyBlocked(LivingEntity maker, LivingEntity target) {
        // Makers that are not players get no message, and their attempts leave no throttle entry.
        if (!(maker instanceof ServerPlayer sp)) return;
        long now = maker.m_9236_().m_46467_();
        Long last = LAST_MSG.get(maker.m_20148_());
        // An attempt within 40 ticks of the last message sent stays silent.
        if (last != null && now - last < 40L) return;
        // The timestamp changes only when a message is sent, so constant attempts still produce
        // one message every 40 ticks.
        LAST_MSG.put(maker.m_20148_(), now);

        Long until = PROTECTED.get(target.m_20148_());
        // Remaining ticks are rounded up to whole seconds, with a minimum of 1. For example, 21
        // ticks gives (21 + 19) / 20 = 2 s. A target with no entry shows 0.
        long secs = (until == null) ? 0 : Math.max(1, (until - now + 19) / 20);

        sp.m_5661_(
                Component.m_237113_("§b" + target.m_7755_().getString()
                        + "'s Haki is shielding them from becoming a toy §7("
                        + secs + "s)"),
                true);   // actionbar=true — small HUD overlay, not chat spam
    }

    /**
     * Drop the maker's throttle timestamp when they log out so the HUD
     * cooldown doesn't linger server-side forever.
     */
    @SubscribeEvent
    public void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only the throttle is dropped; PROTECTED keeps its entry, so protection survives a relog
        // until it expires. This is an instance method, so it fires only when an instance is
        // registered.
        LAST_MSG.remove(event.getEntity().m_20148_());
    }

    // ====================================================================
    // INNER-CLASS GUARD
    // ====================================================================
    /**
     * Inner class so Java won't resolve {@link HobiHelper} until the class
     * is first touched — which only happens after {@link #loaded()} returns
     * true. That avoids a {@link NoClassDefFoundError} on installs without
     * the mod even though the reference is textually present.
     */
    private static final class Direct {
        static boolean isToy(Player p) {
            return HobiHelper.isToy(p);
        }
        static void revert(ServerPlayer p) {
            HobiHelper.revertPlayer(p);
        }
    }
}
