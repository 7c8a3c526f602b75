/*
 * Runs a timed, toggled Haki flight for players. Using the ability on the server either starts
 * flight, after checks and a Haki cost, or ends it. While flight is active, advance takes the
 * current time and turns the player's movement impulses into a smoothed, capped velocity that is
 * sent to the client, charging a drain every 20 ticks. Flight ends through finish when time runs
 * out, a drain fails or a check fails. The active instance is stored in MasteryRuntime
 * state.flight and flagged in the saved tag, so clearStaleFlight can undo the flight flags later.
 * On the client, the tick event keeps custom flight on while the synced active flag is set.
 */
package com.telsadex.mastery;

import com.telsadex.mastery.MasteryMoves.Move;
import com.telsadex.mastery.MasteryRuntime.State;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import xyz.pixelatedw.mineminenomi.abilities.FlyAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.HakiHelper;
import xyz.pixelatedw.mineminenomi.api.ILivingEntityExtension;
import xyz.pixelatedw.mineminenomi.api.IPlayerAbilities;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityUseConditions;
import xyz.pixelatedw.mineminenomi.api.util.Result;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.ability.SUpdateAbilityNBTPacket;

public final class HakiFlight extends Ability {
   private static final String OWNED = "HakiFlightOwned";
   private static final DustParticleOptions RED = new DustParticleOptions(new Vector3f(0.95F, 0.045F, 0.08F), 1.05F);
   private static final DustParticleOptions SHADOW = new DustParticleOptions(new Vector3f(0.14F, 0.025F, 0.07F), 1.35F);
   /**
    * On the server this is set by start and cleared by finish; on the client it comes only from
    * the synced tag read in loadAdditional.
    */
   private boolean active;
   /**
    * Client-only marker that this instance turned custom flight on, so releaseClient undoes only
    * its own change.
    */
   private boolean clientControlled;
   private long started;
   private long endsAt;
   private double ceiling;
   /**
    * Level key recorded at start; advance ends flight when the player's level key no longer
    * matches it.
    */
   private ResourceKey<Level> dimension;

   public HakiFlight(AbilityCore<HakiFlight> core) {
      super(core);
      this.setOGCD();
      this.addCanUseCheck((entity, ability) -> {
         // Passing while active lets a second use end the flight even if the unlock no longer
         // holds.
         return this.active || MasteryRuntime.unlocked(entity, Move.FLIGHT) ? Result.success() : Result.fail(Component.m_237113_("Requires Haki Master and enough Haki training."));
      });
      this.addUseEvent((entity, ability) -> {
         if (entity instanceof ServerPlayer p) {
            if (this.active) {
               this.finish(p, true);
            } else {
               this.start(p);
            }
         }

      });
      // Only the client branch acts here; server-side motion is driven by advance.
      this.addTickEvent((entity, ability) -> {
         if (entity instanceof Player p) {
            if (entity.m_9236_().f_46443_) {
               if (this.active) {
                  controls(p).setCustomFlight(true);
                  this.clientControlled = true;
               } else {
                  this.releaseClient(p);
               }
            }
         }

      });
   }

   private void start(ServerPlayer p) {
      long now = MasteryRuntime.now(p);
      State state = MasteryRuntime.state(p);
      // Returns silently when the player is unavailable, already has a registered flight, or this
      // instance is not the equipped one.
      if (available(p) && state.flight == null && this.equipped(p)) {
         // The stored cooldown is an absolute time, compared directly with now.
         if (MasteryRuntime.cooldown(p, Move.FLIGHT) > now) {
            return;
         }

         if (!p.m_20068_() && !controls(p).hasCustomFlight() && !otherFlight(p)) {
            // Start is refused if the player's box, shifted up by 0.25, fails this level check, so
            // no Haki is spent.
            if (!p.m_9236_().m_45756_(p, p.m_20191_().m_82386_(0.0D, 0.25D, 0.0D))) {
               return;
            }

            // The cost is taken only after every other check, so a refused start costs nothing.
            if (!MasteryRuntime.spend(p, MasteryConfig.FLIGHT_COST.get())) {
               p.m_5661_(Component.m_237113_("Not enough Haki Overuse capacity to fly."), true);
               return;
            }

            this.active = true;
            this.started = now;
            // Example: with now 1000 and a duration of 200, flight ends at tick 1200.
            this.endsAt = now + MasteryConfig.FLIGHT_DURATION.get();
            // Example: at y 64 with a height of 20 the ceiling is 84, unless the level's value
            // plus 16 is lower.
            this.ceiling = Math.min(p.m_20186_() + MasteryConfig.FLIGHT_HEIGHT.get(), p.m_9236_().m_151558_() + 16.0D);
            this.dimension = p.m_9236_().m_46472_();
            state.flight = this;
            MasteryRuntime.saved(p).m_128379_(OWNED, true);
            // The cooldown covers the whole flight plus recovery; finish later replaces it with
            // recovery counted from the moment flight ends.
            MasteryRuntime.cooldown(p, Move.FLIGHT, MasteryConfig.FLIGHT_DURATION.get() + MasteryConfig.FLIGHT_COOLDOWN.get());
            controls(p).setCustomFlight(true);
            p.m_20242_(true);
            p.f_19789_ = 0.0F;
            // The 0.4 upward kick is stored as flying speed, so the first advance blends from it
            // instead of from zero.
            Vec3 lift = new Vec3(0.0D, 0.4D, 0.0D);
            EntityStatsCapability.get(p).ifPresent((stats) -> {
               stats.setFlyingSpeed(lift);
            });
            motion(p, lift);
            p.m_284548_().m_8767_(RED, p.m_20185_(), p.m_20186_() + 0.1D, p.m_20189_(), 18, 0.65D, 0.08D, 0.65D, 0.05D);
            this.sync(p);
            return;
         }

         p.m_5661_(Component.m_237113_("End your other flight before using Haki Flight."), true);
      }
   }

   void advance(ServerPlayer p, long now) {
      // Any failed precondition ends the flight without the landing effect.
      if (!otherFlight(p) && available(p) && this.equipped(p) && this.dimension == p.m_9236_().m_46472_()) {
         long age = now - this.started;
         // Haki drain is charged once per second of flight
         if (now < this.endsAt && (age <= 0L || age % 20L != 0L || MasteryRuntime.spend(p, MasteryConfig.FLIGHT_DRAIN.get()))) {
            controls(p).setCustomFlight(true);
            p.m_20242_(true);
            p.f_19789_ = 0.0F;
            float speed = MasteryConfig.FLIGHT_SPEED.get().floatValue();
            IEntityStats stats = EntityStatsCapability.get(p).orElseThrow();
            boolean jumping = ((ILivingEntityExtension)p).isJumping();
            // Jump gives +0.75 and the sneak check gives -0.75; jump wins when both hold.
            double lift = jumping ? 0.75D : (p.m_6144_() ? -0.75D : 0.0D);
            Vec3 input = new Vec3(boundedInput(stats.getLeftImpulse()), lift, boundedInput(stats.getForwardImpulse()));
            // Only inputs longer than 1 are normalized, so diagonals are not faster: (1, 0.75, 1)
            // has length about 1.6 and is scaled to 1.
            if (input.m_82556_() > 1.0D) {
               input = input.m_82541_();
            }

            // The input is turned by the negative yaw converted to radians, then scaled to the
            // configured speed.
            Vec3 desired = input.m_82524_(-p.m_146908_() * 0.017453292F).m_82490_(speed);
            // Blends from the previous stored velocity toward the desired one with factor 0.45, so
            // speed ramps up over several ticks instead of jumping.
            Vec3 velocity = stats.getFlyingSpeed().m_165921_(desired, 0.45D);
            // Near-zero velocities are snapped to zero so the player settles instead of drifting.
            if (velocity.m_82556_() < 1.0E-5D) {
               velocity = Vec3.f_82478_;
            }

            // During the first three ticks the vertical speed stays at least 0.25, which lifts the
            // player off the ground.
            if (age < 3L) {
               velocity = new Vec3(velocity.f_82479_, Math.max(0.25D, velocity.f_82480_), velocity.f_82481_);
            }

            // The speed cap is applied after the takeoff floor, so the result never exceeds speed.
            if (velocity.m_82556_() > speed * speed) {
               velocity = velocity.m_82541_().m_82490_(speed);
            }

            // Rising speed is clamped so the player stops at the ceiling: at y 83.8, with ceiling
            // 84 and vy 0.5, vy becomes 0.2.
            if (velocity.f_82480_ > 0.0D && p.m_20186_() + velocity.f_82480_ > this.ceiling) {
               velocity = new Vec3(velocity.f_82479_, Mth.m_14008_(this.ceiling - p.m_20186_(), 0.0D, velocity.f_82480_), velocity.f_82481_);
            }

            BlockPos next = BlockPos.m_274446_(p.m_20182_().m_82549_(velocity));
            // Moving toward a block position that fails the level check or
            // MasteryRuntime.permitted ends flight without the landing effect.
            if (p.m_9236_().m_46805_(next) && MasteryRuntime.permitted(p, next, null, Move.FLIGHT)) {
               // If the vertical step alone is blocked, only the horizontal part is kept; if the
               // whole move is blocked, the player stops.
               if (!p.m_9236_().m_45756_(p, p.m_20191_().m_82386_(0.0D, velocity.f_82480_, 0.0D))) {
                  velocity = velocity.m_82542_(1.0D, 0.0D, 1.0D);
               }

               if (!p.m_9236_().m_45756_(p, p.m_20191_().m_82383_(velocity))) {
                  velocity = Vec3.f_82478_;
               }

               stats.setFlyingSpeed(velocity);
               motion(p, velocity);
               // Particles are drawn every 5 ticks of age, not every tick.
               if (age % 5L == 0L) {
                  trail(p, velocity);
               }

            } else {
               this.finish(p, false);
            }
         } else {
            this.finish(p, true);
         }
      } else {
         this.finish(p, false);
      }
   }

   void finish(ServerPlayer p, boolean landing) {
      // The active guard makes repeated calls harmless once flight has ended.
      if (this.active) {
         this.active = false;
         State state = MasteryRuntime.state(p);
         // The registry is cleared only when it still points at this instance.
         if (state.flight == this) {
            state.flight = null;
         }

         clearStaleFlight(p);
         int recovery = MasteryConfig.FLIGHT_COOLDOWN.get();
         MasteryRuntime.cooldown(p, Move.FLIGHT, recovery);
         // The visible cooldown is started only when the player has a network connection.
         if (p.f_8906_ != null) {
            this.cooldownComponent.startCooldown(p, recovery);
         }

         // A 40-tick effect is added only for landing ends (toggle, timeout or failed drain) while
         // the player is alive and neither on the ground nor in the checked state.
         if (landing && p.m_6084_() && !p.m_20096_() && !p.m_20072_()) {
            p.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 40, 0, false, false));
         }

         // Sync sends active=false so the client's tick event releases custom flight.
         this.sync(p);
      }
   }

   /**
    * Works only from the saved tag, so it can clear flight flags without this instance; when
    * another flight is active, the flags are left alone.
    */
   static void clearStaleFlight(ServerPlayer p) {
      CompoundTag saved = MasteryRuntime.saved(p);
      if (saved.m_128471_(OWNED)) {
         saved.m_128473_(OWNED);
         if (!otherFlight(p)) {
            controls(p).setCustomFlight(false);
            p.m_20242_(false);
            EntityStatsCapability.get(p).ifPresent((stats) -> {
               stats.setFlyingSpeed(Vec3.f_82478_);
            });
            p.f_19789_ = 0.0F;
         }
      }
   }

   private boolean equipped(ServerPlayer p) {
      return AbilityCapability.get(p).map((data) -> {
         return data.getEquippedAbility(this.getCore()) == this;
      }).orElse(false);
   }

   private static boolean available(ServerPlayer p) {
      return p.m_6084_() && !p.m_5833_() && !p.m_7500_() && !p.m_5803_() && !p.m_20159_() && !p.m_20160_() && !p.m_21255_() && !p.m_20072_() && !p.m_20077_() && !p.m_21023_(ModEffects.GRABBED.get()) && !p.m_21023_(ModEffects.PARALYSIS.get()) && MasteryRuntime.unlocked(p, Move.FLIGHT) && !MasteryRuntime.recharging(p) && HakiHelper.canEnableHaki(p) && AbilityUseConditions.canUseMomentumAbilities(p).isSuccess() && MasteryRuntime.permitted(p, p.m_20183_(), null, Move.FLIGHT);
   }

   private static float boundedInput(float impulse) {
      return Float.isFinite(impulse) ? Mth.m_14036_(impulse, -1.0F, 1.0F) : 0.0F;
   }

   private static IPlayerAbilities controls(Player player) {
      return (IPlayerAbilities)player.m_150110_();
   }

   private static boolean otherFlight(Player p) {
      // The player's own abilities flag counts first; otherwise any equipped or passive FlyAbility
      // whose saved tag reports isFlying counts.
      if (p.m_150110_().f_35935_) {
         return true;
      } else {
         // A fly ability's flying state is read back from its saved NBT
         return AbilityCapability.get(p).map((data) -> {
            return data.getEquippedAndPassiveAbilities().stream().filter(FlyAbility.class::isInstance).map(FlyAbility.class::cast).anyMatch((flight) -> {
               CompoundTag tag = new CompoundTag();
               flight.saveAdditional(tag);
               return tag.m_128471_("isFlying");
            });
         }).orElse(false);
      }
   }

   private static void motion(ServerPlayer p, Vec3 velocity) {
      p.m_20256_(velocity);
      // The motion packet is sent so the client applies the velocity immediately instead of
      // predicting its own.
      p.f_19864_ = true;
      if (p.f_8906_ != null) {
         p.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(p));
      }

   }

   private static void trail(ServerPlayer p, Vec3 velocity) {
      Vec3 forward = (new Vec3(velocity.f_82479_, 0.0D, velocity.f_82481_)).m_82541_();
      // With no horizontal motion, the yaw direction is used so the wings still have an
      // orientation.
      if (forward.equals(Vec3.f_82478_)) {
         forward = Vec3.m_82498_(0.0F, p.m_146908_());
      }

      // Perpendicular to forward in the horizontal plane; side -1 and 1 place the two wing tips
      // 0.55 to either side.
      Vec3 wing = (new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_)).m_82490_(0.55D);
      Vec3 feet = p.m_20182_().m_82520_(0.0D, 0.12D, 0.0D);

      for(int side = -1; side <= 1; side += 2) {
         Vec3 tip = feet.m_82549_(wing.m_82490_(side));
         Vec3 wake = tip.m_82546_(forward.m_82490_(0.45D)).m_82520_(0.0D, -0.16D, 0.0D);
         p.m_284548_().m_8767_(RED, tip.f_82479_, tip.f_82480_, tip.f_82481_, 2, 0.08D, 0.05D, 0.08D, 0.01D);
         p.m_284548_().m_8767_(SHADOW, wake.f_82479_, wake.f_82480_, wake.f_82481_, 3, 0.12D, 0.07D, 0.12D, 0.01D);
      }

   }

   private void sync(ServerPlayer p) {
      if (p.f_8906_ != null) {
         // The packet carries saveAdditional's active flag, which loadAdditional applies on the
         // client.
         ModNetwork.sendTo(new SUpdateAbilityNBTPacket(p, this), p);
      }

   }

   private void releaseClient(Player p) {
      if (this.clientControlled) {
         // Custom flight stays on if another flight source is active.
         if (!otherFlight(p)) {
            controls(p).setCustomFlight(false);
         }

         this.clientControlled = false;
      }
   }

   @Override
   public void onRemove(LivingEntity entity) {
      if (entity instanceof ServerPlayer p) {
         this.finish(p, false);
      } else if (entity instanceof Player p) {
         if (entity.m_9236_().f_46443_) {
            this.releaseClient(p);
         }
      }

      super.onRemove(entity);
   }

   @Override
   public void onEquip(LivingEntity entity) {
      super.onEquip(entity);
      if (entity instanceof ServerPlayer p) {
         // Restores the remaining cooldown display: with the cooldown ending at 1300 and now 1250,
         // 50 ticks are shown.
         long left = MasteryRuntime.cooldown(p, Move.FLIGHT) - MasteryRuntime.now(p);
         if (left > 0L && p.f_8906_ != null) {
            this.cooldownComponent.startCooldown(p, (int)left);
         }
      }

   }

   public void saveAdditional(CompoundTag tag) {
      tag.m_128379_("HakiFlightActive", this.active);
   }

   public void loadAdditional(CompoundTag tag) {
      // Only the client takes the flag, so a loaded tag cannot overwrite the server's own flight
      // state.
      if (this.isClientSide()) {
         this.active = tag.m_128471_("HakiFlightActive");
      }

   }
}
