/*
 * Runs at the start of another mod's onAbilityUse handler and cancels it, so its body is skipped
 * for recovery abilities while the entity carries an effect whose class is named DisarmedEffect.
 * @Pseudo lets the mixin compile against a target class referenced only by name.
 */
package com.telsadex.mixin;

import com.telsadex.HakiPurge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent;

/**
 * BlitzUtility compat: skips the Humming Sword ability-use handler for recovery abilities
 * while the entity has BlitzUtility's DisarmedEffect, so those abilities stay usable.
 */
@Pseudo
@Mixin(targets = "net.blitz.blitzutility.handlers.HummingSwordHandler", remap = false)
public abstract class DisarmRecoveryMixin {

    @Inject(method = "onAbilityUse", at = @At("HEAD"), cancellable = true, require = 1)
    private static void crafttale$allowRecovery(AbilityUseEvent.Pre event, CallbackInfo ci) {
        // The recovery test runs first, so the effect scan only happens for recovery abilities.
        // The scan compares runtime class names as strings for each m_19544_ from m_21220_.
        if (HakiPurge.recoveryAbility(event.getAbility())
                && event.getEntity().m_21220_().stream().anyMatch(e ->
                e.m_19544_().getClass().getName().equals("net.blitz.blitzutility.effects.DisarmedEffect"))) {
            ci.cancel();
        }
    }
}
