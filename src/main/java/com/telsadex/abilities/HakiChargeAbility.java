/*
 * Runs a timed Haki recovery channel. A use starts a continuous phase that lowers the player's
 * Haki overuse on a configured tick interval and syncs the new value to that player, while a
 * second tick handler spawns red lightning sparks around them. The use event first cancels the
 * Haki Recharge abilities, so the two never channel together. The phase ends when its duration
 * runs out or when the player loses the progression unlock, and its end event is the only place
 * the cooldown starts.
 */
package com.telsadex.abilities;

import com.telsadex.TelsaDexConfig;
import com.telsadex.dash.DashConfig;
import com.telsadex.dash.HakiProgression;

import java.awt.Color;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.util.Result;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.init.ModProjectiles;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncHakiDataPacket;

public class HakiChargeAbility extends Ability {
   public static RegistryObject<AbilityCore<HakiChargeAbility>> INSTANCE;
   private CooldownComponent cooldownComponent;
   private ContinuousComponent continuousComponent;

   private long chargeStartTick = -1L;
   /**
    * Ticks counted since the last recovery pulse. It is reset on each use and after each pulse, so
    * the first pulse lands a full interval after the channel starts.
    */
   private int recoveryTicks;

   public HakiChargeAbility(AbilityCore<HakiChargeAbility> core) {
      super(core);
      this.cooldownComponent = new CooldownComponent(this);
      this.continuousComponent = new ContinuousComponent(this);
      this.addComponents(this.cooldownComponent, this.continuousComponent);

      this.addCanUseCheck((entity, ability) ->
         HakiProgression.unlocked(entity, DashConfig.SUPER.get()) ?
            Result.success() :
            Result.fail(Component.m_237113_("Haki Super Recharge requires Haki Master and its Haki training threshold."))
      );

      this.addUseEvent((entity, ability) -> {
         if (entity.m_9236_().m_5776_()) return;
         if (!(entity instanceof Player player)) return;

         // A press during cooldown or during a running channel does nothing, rather than
         // restarting the channel and its counter.
         if (this.cooldownComponent.isOnCooldown()) return;
         if (this.continuousComponent.isContinuous()) return;

         // Mutually exclusive with Haki Recharge.
         HakiRechargeAbility.cancelActiveAbilities(player);

         this.chargeStartTick = entity.m_9236_().m_46467_();
         this.recoveryTicks = 0;

         // The duration is configured in ticks but passed in seconds: 200 ticks becomes 10.0
         // seconds.
         this.continuousComponent.triggerContinuity(entity, TelsaDexConfig.HAKI_CHARGE_DURATION_TICKS.get() / 20.0F);
      });

      this.continuousComponent.addTickEvent((entity, ability) -> {
         if (entity.m_9236_().m_5776_()) return;
         if (!(entity instanceof Player player)) return;

         // Progression is checked again every tick, so losing the unlock ends the channel early,
         // and the end event still starts the cooldown.
         if (!HakiProgression.unlocked(player, DashConfig.SUPER.get())) {
            this.continuousComponent.stopContinuity(player);
            return;
         }

         this.recoveryTicks++;
         if (this.recoveryTicks < TelsaDexConfig.HAKI_CHARGE_INTERVAL_TICKS.get()) return;
         this.recoveryTicks = 0;

         int amount = recoveryAmount(player);
         HakiCapability.get(player).ifPresent(haki -> {
            // Overuse is clamped at zero: 30 overuse with an amount of 50 gives 0. The packet is
            // sent only when the value changed, so a player already at zero gets nothing on each
            // pulse.
            int newOveruse = Math.max(0, haki.getHakiOveruse() - amount);
            if (newOveruse != haki.getHakiOveruse()) {
               haki.setHakiOveruse(newOveruse);
               ModNetwork.sendTo(new SSyncHakiDataPacket(player), player);
            }
         });
      });

      this.continuousComponent.addTickEvent(5, (entity, ability) -> {
         if (entity.m_9236_().m_5776_()) return;
         if (!(entity instanceof Player player)) return;

         if (entity.m_9236_() instanceof ServerLevel serverLevel) {
            spawnSpark(serverLevel, player);
         }
      });

      this.continuousComponent.addEndEvent((entity, ability) -> {
         if (entity.m_9236_().m_5776_()) return;
         this.cooldownComponent.startCooldown(entity, TelsaDexConfig.HAKI_CHARGE_COOLDOWN_TICKS.get());
      });
   }

   /**
    * Public and static so it works without an instance. It hands HakiRecovery.pulse the configured
    * amount, interval and passive multiplier, plus a fixed 1.0 as the last argument.
    */
   public static int recoveryAmount(LivingEntity player) {
      return HakiRecovery.pulse(
         player,
         TelsaDexConfig.HAKI_CHARGE_AMOUNT.get(),
         TelsaDexConfig.HAKI_CHARGE_INTERVAL_TICKS.get(),
         TelsaDexConfig.HAKI_CHARGE_PASSIVE_MULTIPLIER.get(),
         1.0D);
   }

   public static void spawnSpark(ServerLevel level, Player player) {
      // Each offset takes a fresh random draw r. For x and z, (r - 0.5) * 2 * m_20205_() is
      // centred on the player, so r = 0.75 with m_20205_() of 0.6 gives 0.3. For y, r * m_20206_()
      // has no centring.
      double rx = (player.m_217043_().m_188500_() - 0.5D) * player.m_20205_() * 2.0D;
      double ry = player.m_217043_().m_188500_() * player.m_20206_();
      double rz = (player.m_217043_().m_188500_() - 0.5D) * player.m_20205_() * 2.0D;
      Vec3 at = player.m_20182_().m_82520_(rx, ry, rz);

      LightningDischargeEntity lightning = new LightningDischargeEntity(ModProjectiles.LIGHTNING_DISCHARGE.get(), level);
      lightning.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, player.m_146908_(), player.m_146909_());
      lightning.setOwner(player.m_20148_());
      lightning.setColor(new Color(160, 0, 0));
      lightning.setOutlineColor(new Color(255, 60, 60));
      lightning.setLightningLength(3.0F);
      lightning.setAliveTicks(6);
      lightning.setSplit();
      lightning.setDensity(1);
      lightning.setSize(0.25F);
      lightning.setDetails(2);
      lightning.setUpdateRate(1);
      level.m_7967_(lightning);
   }
}
