/*
 * Spends Haki overuse to strip effects and ability locks from a player on the server. A use checks
 * the cooldown and that the cost fits under the maximum overuse. It then gathers the effects that
 * HakiPurge deems relevant and that HakiCleanseGrace is not protecting, and stops with a message
 * when there is nothing to cleanse. Otherwise it lifts the toy curse through HobiToyCompat, lets
 * HakiPurge.purge do the removal, optionally grants grace, charges the cost, shows Haoshoku
 * particles and starts the cooldown.
 */
package com.telsadex.abilities;

import com.telsadex.HakiCleanseGrace;
import com.telsadex.TelsaDexConfig;
import com.telsadex.HakiPurge;
import com.telsadex.compat.HobiToyCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.abilities.haki.HakiHelper;
import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.particles.effects.haki.HaoshokuHakiParticleEffect;

public class HakiCleanseAbility extends Ability {
   public static RegistryObject<AbilityCore<HakiCleanseAbility>> INSTANCE;

   private final CooldownComponent cooldownComponent = new CooldownComponent(this);

   public HakiCleanseAbility(AbilityCore<HakiCleanseAbility> core) {
      super(core);
      this.addComponents(this.cooldownComponent);

      this.addUseEvent((entity, ability) -> {
         if (entity.m_9236_().m_5776_()) return;
         if (!(entity instanceof Player player)) return;
         if (!(entity.m_9236_() instanceof ServerLevel)) return;

         if (this.cooldownComponent.isOnCooldown()) return;

         int cost = TelsaDexConfig.HAKI_CLEANSE_OVERUSE_COST.get();
         // The cost must fit without passing the maximum. With overuse 80, cost 20 and max 100,
         // the test is 100 <= 100, so the use is allowed; overuse 81 is refused. A player without
         // the capability is refused too.
         boolean canUse = HakiCapability.get(player).map(haki -> haki.getHakiOveruse() + cost <= haki.getMaxOveruse()).orElse(false);
         // This and the later early returns come before the cooldown and the charge, so a refused
         // attempt costs nothing.
         if (!canUse) {
            player.m_213846_(Component.m_237113_("§cNot enough Haki to cleanse."));
            return;
         }

         // Effects currently protected from the cleanse.
         Set<MobEffect> protectedEffects = HakiCleanseGrace.protectedEffects();
         HakiCleanseGrace.extraEffects();

         // Gather every relevant, unprotected effect first.
         List<MobEffect> toRemove = new ArrayList<>();

         // The list only feeds the emptiness test below; the removal itself is left to
         // HakiPurge.purge.
         for (MobEffectInstance instance : player.m_21220_()) {
            MobEffect effect = instance.m_19544_();
            if (protectedEffects.contains(effect)) continue;
            if (!HakiPurge.relevant(effect)) continue;
            toRemove.add(effect);
         }

         // The toy curse is reverted through HobiToyCompat directly.
         boolean wasToy = HobiToyCompat.isToy(player);

         // Nothing to do only when there are no effects, no toy curse and no disables.
         int purged;
         // A toy curse, or any disable that HakiPurge.hasDisables reports, is enough to go ahead
         // even with no removable effects.
         if (toRemove.isEmpty() && !wasToy && !HakiPurge.hasDisables(player)) {
            player.m_213846_(Component.m_237113_("§7No negative effects to cleanse."));
            return;
         }
         if (wasToy && player instanceof ServerPlayer sp && HobiToyCompat.cleanse(sp)) {
            // Ticks become whole seconds by integer division. 100 ticks shows 5s, and anything
            // under 20 ticks gives 0, so the protection note is left off.
            int secs = TelsaDexConfig.HAKI_CLEANSE_TOY_PROTECTION_TICKS.get() / 20;
            player.m_213846_(Component.m_237113_("§bYour Haki breaks the toy curse!"
               + (secs > 0 ? " §7You can't be made a toy again for " + secs + "s." : "")));
         }
         purged = HakiPurge.purge(player);

         if (TelsaDexConfig.HAKI_CLEANSE_GRACE_ENABLED.get()) {
            HakiCleanseGrace.grant(player, TelsaDexConfig.HAKI_CLEANSE_GRACE_TICKS.get());
         }

         if (purged > 0) {
            // The singular is used for exactly one, so 1 gives "lock" and 3 gives "locks". Nothing
            // is said when purge returns 0.
            player.m_213846_(Component.m_237113_("§bCleansed §f" + purged + "§b effect/ability lock"
               + (purged == 1 ? "" : "s") + "."));
         }

         // The cost is charged only after the cleanse has run, and the same cost is passed on to
         // HakiHelper.checkForHakiOveruse.
         HakiCapability.get(player).ifPresent(haki -> haki.alterHakiOveruse(cost));
         HakiHelper.checkForHakiOveruse(player, cost);

         Vec3 pos = player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D);
         HaoshokuHakiParticleEffect.Details details = new HaoshokuHakiParticleEffect.Details();
         WyHelper.spawnParticleEffect(ModParticleEffects.HAOSHOKU_HAKI.get(), player, pos.f_82479_, pos.f_82480_, pos.f_82481_, details);
         WyHelper.spawnParticleEffectForOwner(ModParticleEffects.HAOSHOKU_HAKI.get(), player, pos.f_82479_, pos.f_82480_, pos.f_82481_, details);

         this.cooldownComponent.startCooldown(entity, TelsaDexConfig.HAKI_CLEANSE_COOLDOWN_TICKS.get());
      });
   }
}
