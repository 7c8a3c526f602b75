/*
 * Cuts off clearHarmfulEffects on entry, runs HakiPurge.purge on the same entity, and cancels, so
 * the purge is the only clearing that happens.
 */
package com.telsadex.mixin;

import com.telsadex.HakiPurge;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * BlitzUtility compat: replaces Effect Nullification's own harmful-effect clearing with
 * {@link HakiPurge#purge}.
 */
@Pseudo
@Mixin(targets = "net.blitz.blitzutility.abilities.haki.EffectNullificationAbility", remap = false)
public abstract class EffectNullificationMixin {

    @Inject(method = "clearHarmfulEffects", at = @At("HEAD"), cancellable = true, require = 1)
    private void crafttale$purge(LivingEntity entity, CallbackInfo ci) {
        HakiPurge.purge(entity);
        // Cancelling at HEAD skips the whole original body. require = 1 makes a missing injection
        // point an error instead of a silent no-op.
        ci.cancel();
    }
}
