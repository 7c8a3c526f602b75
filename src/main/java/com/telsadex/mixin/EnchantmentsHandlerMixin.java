package com.telsadex.mixin;

import com.telsadex.TelsaDexConfig;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.handlers.entity.EnchantmentsHandler;

/**
 * Disables the Flash Dial effect by cancelling
 * {@link EnchantmentsHandler#tryFlashDialEffect} whenever the
 * {@code DISABLE_FLASH_DIAL} config toggle is on.
 *
 * <p>The config is read on every invocation.</p>
 */
@Mixin(value = EnchantmentsHandler.class, remap = false)
public abstract class EnchantmentsHandlerMixin {

    /**
     * Cancelling at HEAD skips the whole original body, so no part of the effect runs.
     */
    @Inject(
            method = "tryFlashDialEffect",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void telsadex$suppressFlashDial(
            LivingEntity entity, LivingEntity target, CallbackInfo ci) {
        // The config is read on each call, so a toggle takes effect on the next call. When it is
        // off, the original method runs untouched.
        if (TelsaDexConfig.DISABLE_FLASH_DIAL.get()) {
            ci.cancel();
        }
    }
}
