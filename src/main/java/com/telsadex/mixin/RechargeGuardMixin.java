/*
 * Injects at the start of another mod's guardProblem and sets the returned string while the
 * player's m_20148_ key is in HakiRechargeAbility.RECHARGING. Setting the return value skips the
 * original body. @Pseudo allows the target to be named only by string.
 */
package com.telsadex.mixin;

import com.telsadex.abilities.HakiRechargeAbility;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Cross-mod safety: reports a guard problem to the combat runtime while the player is
 * recharging haki, so Haki Guard cannot be raised during a recharge.
 */
@Pseudo
@Mixin(targets = "com.parallax.psi.combat.CombatRuntime", remap = false)
public abstract class RechargeGuardMixin {

    @Inject(method = "guardProblem", at = @At("HEAD"), cancellable = true, remap = false)
    private static void telsadex$noGuardWhileRecharging(ServerPlayer player, CallbackInfoReturnable<String> cir) {
        // When the player is not in the set, nothing is set and the original method computes the
        // result.
        if (HakiRechargeAbility.RECHARGING.contains(player.m_20148_())) {
            cir.setReturnValue("Stop Haki Recharge before raising Haki Guard.");
        }
    }
}
