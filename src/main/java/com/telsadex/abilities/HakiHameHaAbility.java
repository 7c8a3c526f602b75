/*
 * Implements a two-press charged beam. The first use stores a BeamCharge for the player in the
 * static CHARGING map and opens a continuous phase. A Forge player-tick handler then drains
 * overuse into that charge on an interval and draws lightning at both hands. A second use, or
 * running out of room under the maximum overuse, removes the entry and calls fireBeam. fireBeam
 * damages living entities in a cylinder along the look direction, in proportion to the overuse
 * spent, and starts the cooldown. Two component events keep the map entry and the phase in step.
 */
package com.telsadex.abilities;

import com.telsadex.TelsaDexConfig;
import com.telsadex.dash.DashConfig;
import com.telsadex.dash.HakiProgression;

import java.awt.Color;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.abilities.haki.HakiHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.util.Result;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.pika.AmaterasuProjectile;

public class HakiHameHaAbility extends Ability {

    public static RegistryObject<AbilityCore<HakiHameHaAbility>> INSTANCE;

    /**
     * Shared by the use event, the component events and the static tick handler. An entry marks a
     * player as charging, and whoever removes it decides whether the charge fires or is dropped.
     */
    public static final Map<UUID, BeamCharge> CHARGING = new ConcurrentHashMap<>();

    CooldownComponent cooldownComponent;
    ContinuousComponent continuousComponent;

    static {
        // Registering the class lets the static onPlayerTick receive player ticks once this class
        // is loaded.
        MinecraftForge.EVENT_BUS.register(HakiHameHaAbility.class);
    }

    public static class BeamCharge {
        /**
         * Total overuse added during this charge. fireBeam scales damage from it, so firing before
         * the first spend deals zero damage.
         */
        public float hakiConsumed = 0f;
        public final float     maxHaki;
        /**
         * Kept so the static tick handler can fire the beam and start the cooldown on the right
         * instance.
         */
        public final HakiHameHaAbility abilityRef;

        public BeamCharge(float maxHaki, HakiHameHaAbility abilityRef) {
            this.maxHaki    = maxHaki;
            this.abilityRef = abilityRef;
        }
    }

    public HakiHameHaAbility(AbilityCore<HakiHameHaAbility> core) {
        super(core);

        this.addCanUseCheck((entity, ability) ->
            HakiProgression.unlocked(entity, DashConfig.BEAM.get())
                ? Result.success()
                : Result.fail(Component.m_237113_("Train more Haki as a Haki Master to unlock this move.")));

        cooldownComponent   = new CooldownComponent(this);
        continuousComponent = new ContinuousComponent(this);
        addComponents(cooldownComponent, continuousComponent);

        addUseEvent((entity, ability) -> {
            if (entity.m_9236_().m_5776_()) return;
            if (!(entity instanceof Player player)) return;

            if (cooldownComponent.isOnCooldown()) return;

            // Second press fires if we're already charging
            BeamCharge charge = CHARGING.remove(player.m_20148_());
            // The entry is removed before continuity stops, so the end event's own remove finds
            // nothing.
            if (charge != null) {
                continuousComponent.stopContinuity(entity);
                if (!(entity.m_9236_() instanceof ServerLevel sl)) return;
                fireBeam(sl, player, charge, this);
                return;
            }

            // Can't charge if already in overuse
            boolean canStart = HakiCapability.get(player)
                .map(h -> h.getHakiOveruse() < h.getMaxOveruse())
                .orElse(false);

            // A player without the capability, or already at the maximum overuse, cannot start
            // charging.
            if (!canStart) return;

            float maxHaki = HakiCapability.get(player)
                .map(h -> (float) h.getMaxOveruse())
                .orElse(100f);

            CHARGING.put(player.m_20148_(), new BeamCharge(maxHaki, this));
            // The very long duration keeps the phase open until a second press, the check below or
            // some other stop ends it.
            continuousComponent.triggerContinuity(entity, 99999f);
        });

        // Catches charges that ended outside the component, such as the forced fire in
        // onPlayerTick, and closes the phase to match.
        continuousComponent.addTickEvent(10, (entity, ability) -> {
            if (entity.m_9236_().m_5776_()) return;
            if (!CHARGING.containsKey(entity.m_20148_())) {
                continuousComponent.stopContinuity(entity);
            }
        });

        continuousComponent.addEndEvent((entity, ability) -> {
            if (entity.m_9236_().m_5776_()) return;
            // Ending the phase any other way drops the charge without firing and without a
            // cooldown.
            CHARGING.remove(entity.m_20148_());
        });
    }

    // ── Charge tick — server side, all players ────────────────────────────────

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so each tick spends and spawns at most once.
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;

        BeamCharge charge = CHARGING.get(player.m_20148_());
        if (charge == null) return;

        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        int interval = TelsaDexConfig.HAKI_HAMEHA_CHARGE_INTERVAL_TICKS.get();
        int cost     = TelsaDexConfig.HAKI_HAMEHA_OVERUSE_PER_TICK.get();

        // Spend haki on the configured interval
        if (player.f_19797_ % interval == 0) {
            // A one-element array, because the lambda cannot assign a plain local.
            final boolean[] exhausted = {false};
            HakiCapability.get(player).ifPresent(h -> {
                // Exhaustion is tested before spending. With overuse 95, cost 10 and max 100, 105
                // > 100, so nothing is spent and the beam fires with what was already consumed.
                if (h.getHakiOveruse() + cost > h.getMaxOveruse()) {
                    exhausted[0] = true;
                } else {
                    h.alterHakiOveruse(cost);
                    charge.hakiConsumed += cost;
                    HakiHelper.checkForHakiOveruse(player, cost);
                }
            });
            if (exhausted[0]) {
                // Out of haki — force fire
                CHARGING.remove(player.m_20148_());
                fireBeam(level, player, charge, charge.abilityRef);
                return;
            }
        }

        // Two lightning bolts, one per hand
        double yawRad   = Math.toRadians(player.m_146908_());
        // Sideways vector from the yaw. The hands sit 0.35 along it on either side of a point 1.1
        // above the player's position.
        double rightX   = Math.cos(yawRad);
        double rightZ   = Math.sin(yawRad);
        Vec3 handBase   = player.m_20182_().m_82520_(0, 1.1, 0);
        Vec3 rightHand  = handBase.m_82520_( rightX * 0.35, 0,  rightZ * 0.35);
        Vec3 leftHand   = handBase.m_82520_(-rightX * 0.35, 0, -rightZ * 0.35);

        WifiHakiAbility.spawnRedLightning(level, rightHand, player, 2.5f, 4);
        WifiHakiAbility.spawnRedLightning(level, leftHand,  player, 2.5f, 4);
    }

    // ── Beam fire ─────────────────────────────────────────────────────────────

    private static void fireBeam(ServerLevel level, Player player, BeamCharge charge, HakiHameHaAbility abilityRef) {
        double range      = TelsaDexConfig.HAKI_HAMEHA_RANGE.get();
        double beamRadius = TelsaDexConfig.HAKI_HAMEHA_BASE_RADIUS.get();
        // Damage grows with the overuse spent: 40 consumed at 0.5 per overuse gives 20.
        float  damage     = charge.hakiConsumed * TelsaDexConfig.HAKI_HAMEHA_DAMAGE_PER_OVERUSE.get().floatValue();

        Vec3 eye     = player.m_20299_(1f);
        Vec3 dir     = player.m_20154_();
        Vec3 rawEnd  = eye.m_82549_(dir.m_82490_(range));

        // The ray stops at the first block collider and ignores fluids. On a miss, the beam runs
        // the full configured range.
        BlockHitResult hit = level.m_45547_(new ClipContext(
            eye, rawEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));

        Vec3   endPos  = hit.m_6662_() == HitResult.Type.MISS ? rawEnd : hit.m_82450_();
        double beamLen = eye.m_82554_(endPos);

        // Visual-only beam projectile; damage is dealt by the hitbox below
        AmaterasuProjectile beam = new AmaterasuProjectile(level, player, abilityRef);
        beam.m_7678_(eye.f_82479_, eye.f_82480_, eye.f_82481_, player.m_146908_(), player.m_146909_());
        beam.setColor(new Color(160,  0, 0), 0);
        beam.setSize(0.4f);
        beam.setDamage(0);
        beam.setVisualOnly();
        beam.m_6128_();
        level.m_7967_(beam);

        // Red lightning along the beam path
        int lightningSteps = Math.max(3, (int)(beamLen / 4));
        for (int i = 0; i <= lightningSteps; i++) {
            Vec3 pos = eye.m_82549_(dir.m_82490_((double) i / lightningSteps * beamLen));
            WifiHakiAbility.spawnRedLightning(level, pos, player, (float) beamRadius * 2f, 8);
        }

        // Big burst at impact
        WifiHakiAbility.spawnImpactBurst(level, endPos, player);

        // Cylinder hitbox damage
        AABB searchBox = new AABB(
            Math.min(eye.f_82479_, endPos.f_82479_) - beamRadius,
            Math.min(eye.f_82480_, endPos.f_82480_) - beamRadius,
            Math.min(eye.f_82481_, endPos.f_82481_) - beamRadius,
            Math.max(eye.f_82479_, endPos.f_82479_) + beamRadius,
            Math.max(eye.f_82480_, endPos.f_82480_) + beamRadius,
            Math.max(eye.f_82481_, endPos.f_82481_) + beamRadius
        );

        List<LivingEntity> nearby = level.m_6443_(LivingEntity.class, searchBox, e -> e != player);

        for (LivingEntity target : nearby) {
            // Each candidate's mid-height point is projected onto dir. Points behind the eye or
            // beyond the end are skipped. The rest are hit when their distance to the nearest beam
            // point is within the radius, e.g. 1.2 off axis with radius 1.5.
            Vec3 center = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
            Vec3 toTarget = center.m_82546_(eye);
            double dot = toTarget.m_82526_(dir);
            if (dot < 0 || dot > beamLen) continue;
            Vec3 closest = eye.m_82549_(dir.m_82490_(dot));
            if (center.m_82554_(closest) <= beamRadius) {
                target.m_6469_(level.m_269111_().m_269425_(), damage);
            }
        }

        // The cooldown is started through the passed instance, so a forced fire from the static
        // tick handler still puts the right ability on cooldown.
        abilityRef.cooldownComponent.startCooldown(player, TelsaDexConfig.HAKI_HAMEHA_COOLDOWN_TICKS.get());
    }
}
