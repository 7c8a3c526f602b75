package com.telsadex.mixin;

import com.telsadex.compat.HobiToyCompat;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Haki-cleanse protection.
 *
 * <p>Intercepts {@code com.inovactio.inomissing.abilities.hobihobi.HobiHelper.canToy()}
 * at HEAD and returns {@code false} on the server while the target is
 * protected by {@link HobiToyCompat#isProtected}, notifying the maker why
 * the attempt failed.</p>
 *
 * <p>{@code @Pseudo} guards the mixin itself against the target class
 * not being present.</p>
 */
@Pseudo
@Mixin(
        targets = "com.inovactio.inomissing.abilities.hobihobi.HobiHelper",
        remap = false
)
public abstract class HobiHelperMixin {

    @Inject(
            method = "canToy",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void telsadex$hakiCleanseProtection(
            LivingEntity maker, LivingEntity target,
            CallbackInfoReturnable<Boolean> cir) {
        // No-op unless the target was cleansed within the protection window.
        if (target == null) return;
        // The hook returns early when m_5776_() is true. PROTECTED is filled only server-side, so
        // blocking happens only on the server.
        if (target.m_9236_().m_5776_()) return;
        // isProtected may also remove an expired entry.
        if (!HobiToyCompat.isProtected(target)) return;

        // The maker is notified before the result is overridden. notifyBlocked throttles itself
        // and ignores makers that are not players.
        HobiToyCompat.notifyBlocked(maker, target);
        // Setting the return value at HEAD skips the original canToy body entirely.
        cir.setReturnValue(false);
    }
}
