/*
 * Runs dashes on the server. Charges, the recharge countdown and NextUse are kept in the player's
 * persistent NBT under PlayerPersisted/CtTelsaDex, while active bursts and armed players are kept
 * in static maps keyed by UUID. start checks the player's state, spends Haki and a charge, records
 * a Burst and applies the first push. The instance tick handler then recovers charges, disarms
 * players who no longer have the ability equipped, continues or ends each burst, and syncs the
 * client every 10 ticks. The clone, logout and server-stop handlers clear the in-memory state, and
 * clone also carries the stored tag over to the new entity.
 */
package com.telsadex.dash;

import com.telsadex.HakiMasterEvents;
import com.telsadex.abilities.TelsaDexAbility;
import com.telsadex.hardening.FormHardeningVisuals;
import com.telsadex.mastery.MasteryRuntime;
import com.telsadex.network.DashInputPacket;
import com.telsadex.network.DashSyncPacket;
import com.telsadex.network.TelsaDexNetwork;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

import xyz.pixelatedw.mineminenomi.abilities.haki.HakiHelper;
import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public final class DashRuntime {
    public static final String KEY = "CtTelsaDex";
    /**
     * A player has an entry only while a dash is moving them, and start refuses to begin a new
     * dash while one exists.
     */
    private static final Map<UUID, Burst> bursts = new HashMap<>();
    private static final Set<UUID> armed = new HashSet<>();
    /**
     * left counts the burst ticks still to run, world ends the burst on a dimension change, and
     * last is the previous position used to draw the particle trail.
     */
    private record Burst(Vec3 direction, int left, ResourceKey<Level> world, Vec3 last) { }

    public static boolean armed(Player p) { return armed.contains(p.m_20148_()); }

    public static void toggle(ServerPlayer p) {
        // remove returns false when the UUID was absent, so this single step flips the armed
        // state.
        if (!armed.remove(p.m_20148_())) armed.add(p.m_20148_());
        message(p, armed(p) ? "Haki Dash enabled. Double-tap movement or Space." : "Haki Dash disabled.");
        sync(p);
    }

    /**
     * With hakiCost 100 and a fraction of 0.02, a max overuse of 3000 gives floor(60) = 60, while
     * 10000 gives 200 and is capped to 100; a player without the Haki capability pays the fixed
     * cost.
     */
    public static int cost(Player p) {
        int fixed = DashConfig.COST.get();
        double fraction = DashConfig.MAX_COST_FRACTION.get();
        if (fixed == 0 || fraction == 0.0) return fixed;
        return HakiCapability.get(p)
                .map(h -> Math.min(fixed, Math.max(1, (int) Math.floor(h.getMaxOveruse() * fraction))))
                .orElse(fixed);
    }

    public static CompoundTag stored(Player p) {
        var root = p.getPersistentData();
        // Missing parent compounds are created first, so the returned tag is always attached and
        // writes to it persist.
        if (!root.m_128441_(Player.PERSISTED_NBT_TAG)) root.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
        var persisted = root.m_128469_(Player.PERSISTED_NBT_TAG);
        if (!persisted.m_128441_(KEY)) persisted.m_128365_(KEY, new CompoundTag());
        return persisted.m_128469_(KEY);
    }

    public static int maximum(Player p) {
        if (!HakiMasterEvents.hasHakiMasterStyle(p)) return DashConfig.CHARGES.get();
        // For example, with low 10, high 14, entry 0.2 and mastery 0.6, progress is (0.6 - 0.2) /
        // 0.8 = 0.5, giving 10 + floor(2) = 12. Mastery below the entry fraction clamps progress
        // to 0, the 0.0001 floor avoids a division by zero when the entry fraction is 1, and 1e-6
        // absorbs float error just under a whole number.
        int low = DashConfig.MASTER_CHARGES.get(), high = Math.max(low, DashConfig.MASTER_MAX_CHARGES.get());
        double span = DashConfig.ENTRY.get();
        double progress = Math.max(0, Math.min(1,
                (MasteryRuntime.mastery(p) - span) / Math.max(0.0001, 1.0 - span)));
        return low + (int) Math.floor((high - low) * progress + 1.0e-6);
    }

    public static int recharge(Player p) {
        return HakiMasterEvents.hasHakiMasterStyle(p)
                ? DashConfig.MASTER_RECHARGE.get() : DashConfig.RECHARGE.get();
    }

    /**
     * The first call fills charges to maximum. Every call clamps charges into 0..max, which covers
     * a maximum that has shrunk, keeps Remaining at 0 when full, and restarts the countdown when
     * it is missing.
     */
    public static void initialize(Player p) {
        var tag = stored(p); int max = maximum(p);
        if (!tag.m_128471_("Initialized")) {
            tag.m_128379_("Initialized", true); tag.m_128405_("Charges", max);
        }
        tag.m_128405_("Charges", Math.max(0, Math.min(max, tag.m_128451_("Charges"))));
        if (tag.m_128451_("Charges") >= max) tag.m_128405_("Remaining", 0);
        else if (tag.m_128451_("Remaining") <= 0) tag.m_128405_("Remaining", recharge(p));
    }

    public static int charges(Player p) { initialize(p); return stored(p).m_128451_("Charges"); }
    public static boolean permitted(ServerPlayer p) {
        Optional<ProtectedArea> area = ProtectedAreasData.get(p.m_284548_())
                .getProtectedArea(p.m_146903_(), p.m_146904_(), p.m_146907_());
        // The protected area found at the player's block must allow the ability; outside any area
        // a dash is always permitted.
        return area.isEmpty() || area.get().canUseAbility(TelsaDexAbility.INSTANCE.get());
    }

    /**
     * Any one true condition blocks both starting a dash and continuing one in tick.
     */
    public static boolean blocked(ServerPlayer p) {
        return !p.m_6084_() || p.m_5833_() || p.m_20159_() || p.m_5803_() || p.m_21255_()
                || p.m_21023_(ModEffects.GRABBED.get()) || p.m_21023_(ModEffects.PARALYSIS.get())
                || MasteryRuntime.recharging(p) || !permitted(p);
    }

    public static boolean start(ServerPlayer p) {
        return start(p, p.m_20154_().m_82541_());
    }

    public static boolean start(ServerPlayer p, Vec3 direction) {
        initialize(p);
        var tag = stored(p);
        if (blocked(p)) return false;
        long now = p.f_8924_.m_129783_().m_46467_();
        // NextUse enforces minimumTicksBetweenDashes, and an active burst blocks a second dash.
        if (tag.m_128454_("NextUse") > now || bursts.containsKey(p.m_20148_())) return false;
        if (charges(p) < 1) { message(p, "Haki Dash is recovering charges."); return false; }
        // The direction must be finite and unit length within 0.99 to 1.01; the zero vector that
        // DashIntent returns for invalid keys is rejected here.
        if (direction == null || !Double.isFinite(direction.m_82556_()) || direction.m_82556_() < 0.99 || direction.m_82556_() > 1.01) return false;
        // The start probe sweeps only 0.65 of the unit direction, while the tick probe uses the
        // full speed.
        if (!clear(p, direction.m_82490_(0.65))) return false;
        int cost = cost(p);
        var haki = HakiCapability.get(p).orElse(null);
        // Overuse plus cost must stay within the maximum; for example, 950 + 100 against a maximum
        // of 1000 fails, and nothing is spent.
        if (haki == null || haki.getHakiOveruse() + cost > haki.getMaxOveruse()) {
            message(p, "Not enough Haki for Haki Dash.");
            return false;
        }

        haki.alterHakiOveruse(cost); HakiHelper.checkForHakiOveruse(p, -1);
        // At full charges the countdown is idle at 0, so it starts here; otherwise the running
        // countdown continues, which makes charges recover one after another.
        if (tag.m_128451_("Charges") == maximum(p)) tag.m_128405_("Remaining", recharge(p));
        tag.m_128405_("Charges", tag.m_128451_("Charges") - 1);
        tag.m_128356_("NextUse", now + DashConfig.GAP.get());
        // The burst keeps its direction fixed, and tick re-applies speed to it.
        bursts.put(p.m_20148_(), new Burst(direction, DashConfig.DURATION.get(),
                p.m_9236_().m_46472_(), p.m_20182_()));
        push(p, direction.m_82490_(DashConfig.SPEED.get()));
        p.m_284548_().m_5594_(null, p.m_20183_(), SoundEvents.f_12317_,
                SoundSource.PLAYERS, 0.8f, 0.65f);
        sync(p); return true;
    }

    private static void message(ServerPlayer p, String text) {
        p.m_5661_(Component.m_237113_(text), true);
    }

    private static boolean clear(ServerPlayer p, Vec3 velocity) {
        // When m_20096_ holds, the box is raised by at least 0.10 and its downward extent is
        // dropped; the swept box must then pass all three level checks.
        double step = p.m_20096_() ? Math.max(0.10, p.m_274421_()) : 0.0;
        var box = p.m_20191_().m_82386_(0, step, 0).m_82363_(velocity.f_82479_,
                p.m_20096_() ? Math.max(0, velocity.f_82480_) : velocity.f_82480_,
                velocity.f_82481_);
        return p.m_9236_().m_6857_().m_61935_(box)
                && p.m_284548_().m_46832_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_),
                BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))
                && p.m_9236_().m_45756_(p, box);
    }

    private static void push(ServerPlayer p, Vec3 velocity) {
        p.m_20256_(velocity); p.f_19864_ = true; p.f_19789_ = 0f;
        // The motion packet is sent only when a connection exists, so the client receives the new
        // velocity right away.
        if (p.f_8906_ != null) p.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(p));
    }

    public static void advance(Player p) {
        initialize(p); var tag = stored(p);
        if (tag.m_128451_("Charges") >= maximum(p)) return;
        // For example, when Remaining is 1, left becomes 0: one charge is gained, and the
        // countdown restarts at recharge(p) only if the player is still below maximum.
        int left = tag.m_128451_("Remaining") - 1;
        if (left <= 0) {
            tag.m_128405_("Charges", tag.m_128451_("Charges") + 1);
            left = tag.m_128451_("Charges") < maximum(p) ? recharge(p) : 0;
        }
        tag.m_128405_("Remaining", left);
    }

    @SubscribeEvent public void tick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on a server player is handled; client-side ticks return here.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer p)) return;
        advance(p);
        // A dead player, or one without the ability capability or without the ability equipped, is
        // disarmed.
        if (!p.m_6084_() || AbilityCapability.get(p).map(a -> !a.hasEquippedAbility(TelsaDexAbility.INSTANCE.get())).orElse(true))
            armed.remove(p.m_20148_());
        var burst = bursts.get(p.m_20148_());
        if (burst != null) {
            var motion = burst.direction.m_82490_(DashConfig.SPEED.get());
            // A burst ends when it runs out of ticks, changes dimension, becomes blocked or is
            // obstructed. When it ends in the same dimension, the current velocity is cut to a
            // quarter to brake.
            if (burst.left <= 0 || !burst.world.equals(p.m_9236_().m_46472_())
                    || blocked(p) || !clear(p, motion)) {
                bursts.remove(p.m_20148_());
                if (burst.world.equals(p.m_9236_().m_46472_())) push(p, p.m_20184_().m_82490_(0.25));
            }
            else {
                push(p, motion); var last = burst.last; var now = p.m_20182_();
                // The trail is drawn only when the two positions are close (a result under 100).
                // The steps i / 3.0 give four points at 0, 1/3, 2/3 and 1 along the segment.
                if (last.m_82557_(now) < 100) for (int i = 0; i < 4; i++) {
                    var part = last.m_165921_(now, i / 3.0).m_82520_(0, p.m_20206_() * 0.55, 0);
                    p.m_284548_().m_8767_(FormHardeningVisuals.DASH.get(), part.f_82479_, part.f_82480_,
                            part.f_82481_, 1, 0.12, 0.18, 0.12, 0.015);
                }
                // With burstTicks 7 there is one push in start and seven in tick; the burst then
                // ends on the tick after left reaches 0.
                bursts.put(p.m_20148_(), new Burst(burst.direction, burst.left - 1, burst.world,
                        p.m_20182_()));
            }
        }
        // Periodic sync keeps the client's charge and countdown display current between events.
        if (p.f_19797_ % 10 == 0) sync(p);
    }

    public static void sync(ServerPlayer p) {
        if (p.f_8906_ == null) return;
        boolean equipped = AbilityCapability.get(p).map(a -> a.getEquippedAbility(TelsaDexAbility.INSTANCE.get()) != null).orElse(false);
        TelsaDexNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new DashSyncPacket(p.m_20148_(),
                equipped, charges(p), maximum(p), stored(p).m_128451_("Remaining"),
                p.m_9236_().m_46467_(), armed(p)));
    }

    @SubscribeEvent public void clone(PlayerEvent.Clone event) {
        // stored on the new entity creates the PlayerPersisted compound first, so the lookup on
        // the next line finds it before the old tag is put in.
        var old = stored(event.getOriginal()).m_6426_(); stored(event.getEntity());
        event.getEntity().getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_128365_(KEY, old);
        // The new entity starts with no burst and disarmed.
        bursts.remove(event.getEntity().m_20148_()); armed.remove(event.getEntity().m_20148_());
    }
    @SubscribeEvent public void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        bursts.remove(event.getEntity().m_20148_()); armed.remove(event.getEntity().m_20148_());
        // The input state that DashInputPacket holds for this UUID is cleared along with the burst
        // and armed state.
        DashInputPacket.clear(event.getEntity().m_20148_());
    }
    /**
     * The static maps outlive a single server, so they are emptied when it stops.
     */
    @SubscribeEvent public void stop(ServerStoppedEvent ignored) { bursts.clear(); armed.clear(); }
}
