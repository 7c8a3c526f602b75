package com.telsadex.mixin;

import com.telsadex.abilities.RaftAbility;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.handlers.entity.FruitWeaknessHandler;

/**
 * Cancels {@link FruitWeaknessHandler#tryApplyWaterWeakness(LivingEntity)}
 * while the entity has the Raft ability active, so rafting users are not
 * weakened by water.
 */
@Mixin(value = FruitWeaknessHandler.class, remap = false)
public abstract class FruitWeaknessHandlerMixin {

    /**
     * The check runs on each call, so water weakness applies again once the raft is no longer
     * active. Entities that are not rafting run the original method.
     */
    @Inject(
            method = "tryApplyWaterWeakness",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void telsadex$suppressWhileRafting(LivingEntity entity, CallbackInfo ci) {
        if (RaftAbility.isActive(entity)) {
            ci.cancel();
        }
    }
}
