/*
 * Runs a two-press charged bomb ability, kept in the static maps CHARGING and FALLING that every
 * instance and both static tick handlers share. The first use raycasts to a ground point, spawns a
 * red sphere 50 blocks above it and records a BombCharge while the ability stays continuous. Each
 * player tick then pins the player in place, drains overuse at a set interval and grows the
 * sphere. A second use or running out of overuse moves the data into FALLING, keyed by the
 * sphere's entity id. Each server tick moves every falling sphere down, and on block or entity
 * contact it detonates, damaging and weakening nearby living entities whose haki exp is no higher
 * than the owner's, then starts the owner's cooldown.
 */
package com.telsadex.abilities;

import com.telsadex.TelsaDexConfig;

import java.awt.Color;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.server.ServerLifecycleHooks;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.events.ability.HakiKnockoutEvent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.entities.SphereEntity;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModEntities;

public class HakiBombAbility extends Ability {

    public static RegistryObject<AbilityCore<HakiBombAbility>> INSTANCE;

    /** players currently winding up the bomb: playerUUID -> charge data */
    public static final Map<UUID, BombCharge> CHARGING = new ConcurrentHashMap<>();

    /** falling bombs: sphereEntityId -> bomb data  */
    public static final Map<Integer, FallingBomb> FALLING = new ConcurrentHashMap<>();

    /**
     * Started from the static server tick through FallingBomb.abilityRef, so only when the bomb
     * ends in detonation or below the world floor.
     */
    CooldownComponent cooldownComponent = new CooldownComponent(this);
    /**
     * Keeps the ability active for the whole wind-up and is stopped on release, on exhaustion or
     * when the charge vanishes.
     */
    ContinuousComponent continuousComponent = new ContinuousComponent(this);

    static {
        // Register the static player tick and server tick listeners
        MinecraftForge.EVENT_BUS.register(HakiBombAbility.class);
    }

    /**
     * Wires the use, continuity tick and continuity end events; the static tick handlers are
     * registered once in the static block above.
     */
    public HakiBombAbility(AbilityCore<HakiBombAbility> core) {
        super(core);
        this.addComponents(cooldownComponent, continuousComponent);

        // ── Use event: START the charge (sphere spawn + locked position) ──
        this.addUseEvent((entity, ability) -> {
            // Returns early when m_5776_() is true, so the maps below are only changed by the
            // branch that continues.
            if (entity.m_9236_().m_5776_()) return;
            if (!(entity instanceof Player player)) return;
            if (this.cooldownComponent.isOnCooldown()) return;

            // If they already launched one (anywhere in flight), they can't do another
            if (FALLING.values().stream().anyMatch(b -> b.ownerUUID.equals(player.m_20148_())))
                return;

            // Second press: release the drop
            if (CHARGING.containsKey(player.m_20148_())) {
                // Null here means a tick handler removed the charge between the containsKey check
                // and this remove, so nothing is released twice.
                BombCharge charge = CHARGING.remove(player.m_20148_());
                if (charge != null) {
                    if (entity.m_9236_() instanceof ServerLevel serverLevel) {
                        // Cancel continuity so the infinite duration stops
                        charge.abilityRef.continuousComponent.stopContinuity(entity);
                        // Hand off to the falling loop
                        FALLING.put(charge.sphereEntityId, new FallingBomb(
                            charge, player.m_20148_(), serverLevel.m_46472_(), this));
                    }
                }
                // Returns so that a release press never starts a new charge in the same call.
                return;
            }

            // Only start while overuse is still below the maximum
            boolean canStart = HakiCapability.get(player)
                .map(h -> h.getHakiOveruse() < h.getMaxOveruse())
                .orElse(false);
            // A player without a haki capability maps to false and cannot start.
            if (!canStart) return;

            if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) return;

            // Raycast along the look direction to find the ground target
            Vec3 eyePos = player.m_20299_(1.0F);
            Vec3 lookDir = player.m_20154_();
            double range = TelsaDexConfig.HAKI_BOMB_RANGE.get();
            // The far end of the ray is eye plus look times range; for example eye (0,65,0), look
            // (1,0,0) and range 30 give (30,65,0).
            Vec3 rawTarget = eyePos.m_82549_(lookDir.m_82490_(range));

            BlockHitResult hit = serverLevel.m_45547_(new ClipContext(
                eyePos, rawTarget, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            // On a miss the raw end point is used, so the bomb can be placed above open air rather
            // than above a block.
            Vec3 groundPos = hit.m_6662_() == HitResult.Type.MISS
                ? rawTarget : hit.m_82450_();
            // Lock position is 50 blocks above ground
            Vec3 bombPos  = groundPos.m_82520_(0.0, 50.0, 0.0);

            // Max possible overuse at time of use (full charge = max haki)
            float hakiMax = HakiCapability.get(player)
                .map(h -> (float) h.getMaxOveruse()).orElse(100.0f);

            // Spawn the bomb sphere above the target
            SphereEntity sphere = new SphereEntity(ModEntities.SPHERE.get(), serverLevel);
            sphere.m_7678_(bombPos.f_82479_, bombPos.f_82480_, bombPos.f_82481_, 0, 0);
            sphere.setColor(new Color(160, 0, 0));
            sphere.setRadius(1.0f);
            // The sphere is spawned first so its entity id can be stored in the BombCharge that
            // follows, which records bombPos as spawnPos and the player's current position as
            // lockPos; the initial radius 1 matches the base of the growth formula.
            serverLevel.m_7967_(sphere);

            // Register the charge and keep it alive via the continuity system
            CHARGING.put(player.m_20148_(), new BombCharge(bombPos, player.m_20182_(), hakiMax, sphere.m_19879_(), this));
            // Effectively unlimited duration; the second use releases the bomb
            this.continuousComponent.triggerContinuity(entity, 99999.0f);
        });

        // ── Tick event: stop continuity once the charge is gone ───────────────
        this.continuousComponent.addTickEvent(10, (entity, ability) -> {
            if (entity.m_9236_().m_5776_()) return;
            // Covers every path that removes the charge without stopping continuity, so the
            // ability does not stay active.
            if (!CHARGING.containsKey(entity.m_20148_()))
                this.continuousComponent.stopContinuity(entity);
        });

        // ── End event: clean up the charge and its sphere ────────────────────
        this.continuousComponent.addEndEvent((entity, ability) -> {
            // A stop that did not come through a release drops the charge and discards its sphere
            // without creating a FallingBomb.
            if (entity.m_9236_().m_5776_()) return;
            // The charge may already be removed by a release; otherwise this is a forced stop
            BombCharge charge = CHARGING.remove(entity.m_20148_());
            // After a release or an exhaustion the charge is already gone, so remove returns null
            // and the sphere survives to fall.
            if (charge != null && entity.m_9236_().m_6815_(charge.sphereEntityId) instanceof SphereEntity sphere)
                sphere.m_146870_();
        });
    }

    // -- Per-tick drain ---------------------------------------------------------

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Acting only in the END phase makes each step run once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;

        BombCharge charge = CHARGING.get(player.m_20148_());
        // Players who are not charging cost one map lookup and nothing more.
        if (charge == null) return;

        // Hold the player at the position where the charge started, keeping their view direction.
        if (player.f_19797_ % 2 == 0 && player instanceof ServerPlayer sp) {
            // Runs when f_19797_ is even and passes the player's own two rotation values back, so
            // only the position is reset.
            sp.f_8906_.m_9774_(
                charge.lockPos.f_82479_, charge.lockPos.f_82480_, charge.lockPos.f_82481_,
                sp.m_146908_(), sp.m_146909_());
        }

        // Spark effects around the player every few ticks
        if (player.f_19797_ % 5 == 0 && player.m_9236_() instanceof ServerLevel serverLevel) {
            // Two sparks every fifth tick.
            HakiChargeAbility.spawnSpark(serverLevel, player);
            HakiChargeAbility.spawnSpark(serverLevel, player);
        }

        // Gradual drain - constant rate every interval ticks
        int interval = TelsaDexConfig.HAKI_BOMB_DRAIN_INTERVAL_TICKS.get();
        // The drain runs only on ticks divisible by the configured interval; an interval of zero
        // makes this modulo throw ArithmeticException.
        if (player.f_19797_ % interval != 0) return;

        int cost = TelsaDexConfig.HAKI_BOMB_OVERUSE_PER_INTERVAL.get();
        // A one-element array lets the lambda set a flag, since a local captured by the lambda
        // must be effectively final.
        boolean[] exhausted = { false };

        HakiCapability.get(player).ifPresent(h -> {
            // The check runs before any change; with overuse 95, max 100 and cost 10, 105 exceeds
            // 100 and the charge ends, while a cost of 5 reaches exactly 100 and is still applied.
            if (h.getHakiOveruse() + cost > h.getMaxOveruse()) {
                exhausted[0] = true; // would exceed the maximum overuse
            } else {
                h.alterHakiOveruse(cost);
                // hakiConsumed grows only by what was actually charged, and it later sets damage,
                // radius and full-charge status.
                charge.hakiConsumed += cost;
            }
        });

        // With no haki capability the flag stays false, so the charge never drains nor ends this
        // way.
        if (exhausted[0]) {
            // Out of haki - forced release
            CHARGING.remove(player.m_20148_());
            // Mirrors the second-press release, so an exhausted charge still falls.
            charge.abilityRef.continuousComponent.stopContinuity(player);
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                FALLING.put(charge.sphereEntityId, new FallingBomb(
                    charge, player.m_20148_(), serverLevel.m_46472_(), charge.abilityRef));
            }
            return;
        }

        // Update sphere visual size - grows as more haki is consumed
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            Entity sphereEnt = serverLevel.m_6815_(charge.sphereEntityId);
            if (sphereEnt instanceof SphereEntity sphere) {
                // The ratio is capped at 1; with 50 consumed, 100 max and a max visual radius of 4
                // the radius is 1 + 0.5 × 4 = 3.
                float ratio = Math.min(1.0f, charge.hakiConsumed / charge.maxHaki);
                float radius = 1.0f + ratio * TelsaDexConfig.HAKI_BOMB_MAX_VISUAL_RADIUS.get().floatValue();
                sphere.setRadius(radius);
            }
        }
    }

    // -- Server tick: falling physics + impact detection ------------------------

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (FALLING.isEmpty()) return;
        if (ServerLifecycleHooks.getCurrentServer() == null) return;

        // A ConcurrentHashMap iterator tolerates the removals made inside this loop.
        for (var entry : FALLING.entrySet()) {
            int sphereId = entry.getKey();
            FallingBomb bomb = entry.getValue();

            ServerLevel level = ServerLifecycleHooks.getCurrentServer()
                .m_129880_(bomb.dimension);
            // A bomb whose dimension is unavailable is dropped without detonation or cooldown.
            if (level == null) { FALLING.remove(sphereId); continue; }

            Entity sphereEnt = level.m_6815_(sphereId);
            if (sphereEnt == null) {
                FALLING.remove(sphereId);
                continue; // sphere already gone (killed externally)
            }

            // Move down
            double fallSpeed = TelsaDexConfig.HAKI_BOMB_FALL_SPEED.get();
            // The sphere moves down a fixed step per server tick; at a speed of 2 a 50-block drop
            // takes about 25 ticks.
            bomb.pos = bomb.pos.m_82520_(0.0, -fallSpeed, 0.0);
            sphereEnt.m_6034_(bomb.pos.f_82479_, bomb.pos.f_82480_, bomb.pos.f_82481_);
            sphereEnt.f_19812_ = true;

            // Red lightning spiral around the falling sphere
            float ratio = Math.min(1.0f, bomb.hakiConsumed / bomb.maxHaki);
            // Same formula as during charging, so the collision size matches the displayed size.
            float visualRadius = 1.0f + ratio * TelsaDexConfig.HAKI_BOMB_MAX_VISUAL_RADIUS.get().floatValue();
            // The lightning spiral is drawn only while the owner is in this level.
            Player sparkOwner = level.m_46003_(bomb.ownerUUID);
            if (sparkOwner != null) {
                // The angle advances 40 degrees per game-time tick, and the two strikes sit
                // opposite each other (theta and theta + π), each at a random height between -r
                // and +r.
                double angle = level.m_46467_() * 40L * (Math.PI / 180.0);
                for (int s = 0; s < 2; s++) {
                    double theta = angle + s * Math.PI;
                    double ox = Math.cos(theta) * visualRadius;
                    double oz = Math.sin(theta) * visualRadius;
                    double oy = (level.m_213780_().m_188500_() - 0.5) * visualRadius * 2.0;
                    WifiHakiAbility.spawnRedLightning(level,
                        bomb.pos.m_82520_(ox, oy, oz), sparkOwner, 3.0f, 4);
                }
            }

            // Check for impact: block below bottom of sphere, OR any entity touching the sphere volume
            boolean hitBlock = false;
            // Below m_141937_() minus 10 the bomb is removed without detonating, but the owner's
            // cooldown still starts.
            if (bomb.pos.f_82480_ < level.m_141937_() - 10) {
                // Fallen out of world, just despawn
                sphereEnt.m_146870_();
                FALLING.remove(sphereId);
                Player owner = level.m_46003_(bomb.ownerUUID);
                if (owner != null) bomb.abilityRef.cooldownComponent.startCooldown(owner,
                    TelsaDexConfig.HAKI_BOMB_COOLDOWN_TICKS.get());
                continue;
            }

            // Probes the block at the sphere's lowest point, centre minus visual radius, so a
            // larger sphere stops higher.
            BlockPos bottomBlock = BlockPos.m_274561_(
                bomb.pos.f_82479_, bomb.pos.f_82480_ - visualRadius, bomb.pos.f_82481_);
            // A hit is any block whose state returns false from m_60795_().
            hitBlock = !level.m_8055_(bottomBlock).m_60795_();

            // Entity intersection check (stops the bomb if it slams into an entity
            // on the way down, before it reaches the ground below)
            boolean hitEntity = false;
            // The entity check runs only when no block was hit and skips the owner by UUID; the
            // entity's box must intersect the sphere's cube.
            if (!hitBlock) {
                AABB sphereBox = new AABB(
                    bomb.pos.f_82479_ - visualRadius, bomb.pos.f_82480_ - visualRadius, bomb.pos.f_82481_ - visualRadius,
                    bomb.pos.f_82479_ + visualRadius, bomb.pos.f_82480_ + visualRadius, bomb.pos.f_82481_ + visualRadius);
                hitEntity = !level.m_6443_(LivingEntity.class, sphereBox,
                    e -> !e.m_20148_().equals(bomb.ownerUUID) && e.m_20191_().m_82381_(sphereBox)
                ).isEmpty();
            }

            if (hitBlock || hitEntity) {
                sphereEnt.m_146870_(); // despawn sphere
                FALLING.remove(sphereId);

                Player owner = level.m_46003_(bomb.ownerUUID);
                // Detonates at the current position even if the owner is offline; detonate handles
                // a null owner.
                detonate(level, owner, bomb, bomb.pos);

                // An owner not found in this level gets no cooldown.
                if (owner != null) {
                    bomb.abilityRef.cooldownComponent.startCooldown(owner,
                        TelsaDexConfig.HAKI_BOMB_COOLDOWN_TICKS.get());
                }
            }
        }
    }

    // -- Detonation -------------------------------------------------------------

    private static void detonate(ServerLevel level, Player player, FallingBomb bomb, Vec3 center) {
        float ratio    = Math.min(1.0f, bomb.hakiConsumed / bomb.maxHaki);
        // Full charge needs consumed ≥ max; since the drain never lets overuse pass the max, a
        // player who started with overuse above zero cannot reach it.
        boolean maxCharge = bomb.hakiConsumed >= bomb.maxHaki;
        // Radius has a floor of 2; with 0.1 per overuse, 40 consumed gives 4.0 and 10 consumed
        // gives 1.0, raised to 2.
        double aoeRadius  = Math.max(2.0, bomb.hakiConsumed * TelsaDexConfig.HAKI_BOMB_RADIUS_PER_OVERUSE.get());
        float damage      = (bomb.hakiConsumed * TelsaDexConfig.HAKI_BOMB_DAMAGE_PER_OVERUSE.get().floatValue());
        // With 0.5 per overuse, 40 consumed deals 20, while a full 100 deals 50 × 1.25 = 62.5.
        if (maxCharge) damage *= 1.25f; // 25% bonus for full charge
        int knockdownTicks = TelsaDexConfig.WIFI_HAKI_KNOCKDOWN_TICKS.get();
        // Full charge swaps the normal disable time for its own longer setting.
        int disableTicks   = maxCharge
            ? TelsaDexConfig.HAKI_BOMB_MAX_CHARGE_DISABLE_TICKS.get()
            : TelsaDexConfig.WIFI_HAKI_DISABLE_TICKS.get();

        // Big red lightning burst
        int burstCount = 8 + (int)(ratio * 24);
        // Burst count runs from 8 to 32; a ratio of 0.5 gives 8 + 12 = 20 strikes at random points
        // in the cube around the centre, each of size 4 to 10.
        for (int i = 0; i < burstCount; i++) {
            double ox = (level.m_213780_().m_188500_() - 0.5) * aoeRadius * 2.0;
            double oy = (level.m_213780_().m_188500_() - 0.5) * aoeRadius * 2.0;
            double oz = (level.m_213780_().m_188500_() - 0.5) * aoeRadius * 2.0;
            WifiHakiAbility.spawnRedLightning(level,
                center.m_82520_(ox, oy, oz), player, 4.0f + ratio * 6.0f, 10);
        }

        // Find targets in AoE
        AABB aoe = new AABB(
            center.f_82479_ - aoeRadius, center.f_82480_ - aoeRadius, center.f_82481_ - aoeRadius,
            center.f_82479_ + aoeRadius, center.f_82480_ + aoeRadius, center.f_82481_ + aoeRadius);
        // The box is a coarse filter and the squared-distance test narrows it to a sphere; with no
        // owner, nobody is excluded.
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, aoe, t ->
            (player == null || t != player) &&
            t.m_20275_(center.f_82479_, center.f_82480_, center.f_82481_) <= aoeRadius * aoeRadius);

        // Without an owner userExp is 0, so only targets with zero exp or no haki capability are
        // affected.
        float userExp = player != null
            ? HakiCapability.get(player).map(h -> h.getTotalHakiExp()).orElse(0.0f)
            : 0.0f;

        for (LivingEntity target : targets) {
            float targetExp = HakiCapability.get(target).map(h -> h.getTotalHakiExp()).orElse(0.0f);
            // Targets with exp equal to the user's are still hit; only strictly higher exp avoids
            // the blast.
            if (targetExp > userExp) continue;

            target.m_6469_(level.m_269111_().m_269425_(), damage);

            // Knockout needs both a full charge and a known owner; the event is posted and the
            // unconscious effect is then applied.
            if (maxCharge && player != null) {
                MinecraftForge.EVENT_BUS.post(
                    new HakiKnockoutEvent.Pre(
                        player, target, true, knockdownTicks));
                target.m_7292_(new MobEffectInstance(
                    ModEffects.UNCONSCIOUS.get(), knockdownTicks, 0, false, false));
            }

            // Every target that passes the exp check gets the weakness effect, for the time chosen
            // above.
            target.m_7292_(new MobEffectInstance(ModEffects.KAIROSEKI_WEAKNESS.get(), disableTicks, 0, false, false));
            stopMorphs(target);
        }
    }

    /**
     * Ends any active morph among the target's equipped and passive abilities; entities without an
     * ability capability are skipped.
     */
    private static void stopMorphs(LivingEntity target) {
        AbilityCapability.get(target).ifPresent(d -> {
            d.getEquippedAndPassiveAbilities().forEach(ability -> {
                if (ability.hasComponent(ModAbilityComponents.MORPH.get())) {
                    ability.getComponent(ModAbilityComponents.MORPH.get()).ifPresent(morph -> {
                        if (morph.isMorphed()) morph.stopMorph(target);
                    });
                }
            });
        });
    }

    // -- Inner data classes -----------------------------------------------------

    /** Player is currently channeling the charge (sphere is resting at spawnPos). */
    public static class BombCharge {
        /**
         * The point 50 blocks above the ground target, where the sphere rests and from which it
         * later falls.
         */
        public final Vec3 spawnPos;
        /**
         * The player's position when charging began, re-applied every other tick.
         */
        public final Vec3 lockPos;
        /**
         * Max overuse read at start, or 100 with no capability; the divisor for every ratio.
         */
        public final float maxHaki;
        /**
         * Also becomes the FALLING key, linking the two phases to the same entity.
         */
        public final int sphereEntityId;
        /**
         * Raised only by the player tick drain.
         */
        public float hakiConsumed = 0;
        /**
         * Lets the static handlers reach this instance's continuity and cooldown components.
         */
        public final HakiBombAbility abilityRef;

        public BombCharge(Vec3 spawnPos, Vec3 lockPos, float maxHaki, int sphereEntityId,
                           HakiBombAbility abilityRef) {
            this.spawnPos = spawnPos;
            this.lockPos = lockPos;
            this.maxHaki = maxHaki;
            this.sphereEntityId = sphereEntityId;
            this.abilityRef = abilityRef;
        }
    }

    /** Bomb is in free fall from its spawn position. */
    public static class FallingBomb {
        /**
         * The only mutable field; the server tick lowers it each tick and mirrors it onto the
         * sphere.
         */
        public Vec3 pos;
        public final float hakiConsumed;
        public final float maxHaki;
        public final UUID ownerUUID;
        public final ResourceKey<Level> dimension;
        public final HakiBombAbility abilityRef;

        public FallingBomb(BombCharge charge, UUID ownerUUID, ResourceKey<Level> dimension,
                            HakiBombAbility abilityRef) {
            // The fall always starts from the charge position, not from wherever the sphere entity
            // is.
            this.pos = charge.spawnPos;
            // A float copy, so the blast strength is fixed at release.
            this.hakiConsumed = charge.hakiConsumed;
            this.maxHaki = charge.maxHaki;
            this.ownerUUID = ownerUUID;
            this.dimension = dimension;
            this.abilityRef = abilityRef;
        }
    }
}
