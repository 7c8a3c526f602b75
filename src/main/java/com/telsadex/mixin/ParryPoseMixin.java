/*
 * Runs after HumanoidModel's setupAnim and, for players only, overwrites the rotations of three
 * model parts with a recoil pose. The pose is scaled by a sine envelope over the ticks since
 * MasteryClientState recorded the player's parryAt. Both method descriptors are listed so either
 * naming of setupAnim is matched.
 */
package com.telsadex.mixin;

import com.telsadex.client.MasteryClientState;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client visual parry recoil pose, applied after the humanoid model has been animated.
 */
@Mixin(HumanoidModel.class)
public abstract class ParryPoseMixin {

    @Inject(method = {"setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V",
                      "m_6973_(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V"},
            at = @At("TAIL"), remap = false, require = 1)
    private void crafttale$parry(LivingEntity entity, float swing, float amount, float age,
                                 float yaw, float pitch, CallbackInfo ci) {
        if (!(entity instanceof Player player)) return;
        MasteryClientState.Snapshot snap = MasteryClientState.get(player.m_20148_());
        // The elapsed count is the level's m_46467_ value minus parryAt.
        long elapsed = player.m_9236_().m_46467_() - snap.parryAt();
        // Frames 0 through 10 inclusive get the pose. A negative age means parryAt lies ahead of
        // the current value.
        if (elapsed < 0 || elapsed > 10) return;
        // Example values: age 0 gives sin(π/12) ≈ 0.26, age 5 gives sin(π/2) = 1, and age 10 gives
        // sin(11π/12) ≈ 0.26.
        float t = (float) Math.sin(Math.PI * (elapsed + 1) / 12.0);
        HumanoidModel<?> model = (HumanoidModel<?>) (Object) this;
        // These are absolute assignments that replace whatever setupAnim produced. The first two
        // parts share the x value and take mirrored y and z signs.
        model.f_102811_.f_104203_ = -1.25F * t;
        model.f_102811_.f_104204_ = -0.70F * t;
        model.f_102811_.f_104205_ = -0.55F * t;
        model.f_102812_.f_104203_ = -1.25F * t;
        model.f_102812_.f_104204_ = 0.70F * t;
        model.f_102812_.f_104205_ = 0.55F * t;
        model.f_102810_.f_104204_ = 0.16F * t;
    }
}
