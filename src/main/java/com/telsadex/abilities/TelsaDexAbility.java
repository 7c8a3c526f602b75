/*
 * Carries movement-key input from a caller into the Haki Dash use event, through a per-thread
 * value that is set only for the length of a directionalUse call. A use without that value toggles
 * the dash.
 */
package com.telsadex.abilities;

import com.telsadex.dash.DashConfig;
import com.telsadex.dash.DashIntent;
import com.telsadex.dash.DashRuntime;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/**
 * The hotbar "Haki Dash". A plain use toggles the dash through {@link DashRuntime},
 * and {@link #directionalUse} starts a dash in the chosen key direction while armed.
 * The per-use {@link #input} ThreadLocal carries the keys into the use event.
 */
public final class TelsaDexAbility extends Ability {
   public static RegistryObject<AbilityCore<TelsaDexAbility>> INSTANCE;

   /** Key bitmask for the current use, or null for a plain use. */
   private final ThreadLocal<Integer> input = new ThreadLocal<>();

   public TelsaDexAbility(AbilityCore<TelsaDexAbility> core) {
      super(core);
      this.addUseEvent((entity, ability) -> {
         if (entity instanceof ServerPlayer p) {
            Integer keys = input.get();
            if (keys == null) {
               // Plain use toggles the dash; a key-bearing use starts a directional dash.
               DashRuntime.toggle(p);
            } else if (DashRuntime.armed(p)) {
               if (DashRuntime.start(p, DashIntent.direction(p.m_146908_(), p.m_146909_(), keys))) {
                  this.cooldownComponent.startCooldown(p, DashConfig.GAP.get());
               }
            }
         }
      });
   }

   /** Directional entry. No-op when the key bitmask is not valid. */
   public void directionalUse(ServerPlayer player, int keys) {
      if (!DashIntent.valid(keys)) return;
      this.input.set(keys);
      try {
         this.use(player);
      } finally {
         // Removed in finally, so later uses on this thread read null and take the toggle branch,
         // even if use throws.
         this.input.remove();
      }
   }
}
