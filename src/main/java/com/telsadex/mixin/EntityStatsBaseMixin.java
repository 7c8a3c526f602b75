/*
 * Injects into the mod's entity stats base class. One injection blocks setFightingStyle for the
 * Haki Master style unless the player qualifies. The other turns a false isBlackLeg result into
 * true for Haki Master holders. Both do nothing when the HAKI_MASTER holder is null or absent.
 */
package com.telsadex.mixin;

import com.telsadex.TelsaDexMod;
import com.telsadex.HakiMasterEvents;
import com.telsadex.dash.HakiProgression;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsBase;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

/**
 * Server-side gate on {@code setFightingStyle}: an online player cannot be given the Haki Master
 * style until {@link HakiProgression#canSelect} passes (or they already have it); the player is
 * told the requirement and the assignment is cancelled.
 *
 * <p>Also makes {@code isBlackLeg} report true for entities whose fighting style is Haki Master.</p>
 */
@Mixin(value = EntityStatsBase.class, remap = false)
public abstract class EntityStatsBaseMixin {

    /**
     * The entity these stats belong to. Only a ServerPlayer owner is subject to the gate.
     */
    @Shadow private LivingEntity owner;

    @Inject(method = "setFightingStyle", at = @At("HEAD"), cancellable = true, remap = false, require = 1)
    private void crafttale$trainedMasterSelection(FightingStyle style, CallbackInfo ci) {
        // Only the player instance currently registered in the server's player list.
        if (!(this.owner instanceof ServerPlayer player)) {
            return;
        }
        // This is an identity check. If the player list returns null or a different instance for
        // this m_20148_, the assignment goes through ungated.
        if (player.f_8924_.m_6846_().m_11259_(player.m_20148_()) != player) {
            return;
        }
        // Any style other than Haki Master returns here and is assigned untouched.
        if (TelsaDexMod.HAKI_MASTER == null || !TelsaDexMod.HAKI_MASTER.isPresent()
                || style != TelsaDexMod.HAKI_MASTER.get()) {
            return;
        }
        // Players who already hold the style may have it set again without meeting the
        // requirement.
        if (HakiMasterEvents.hasHakiMasterStyle(player) || HakiProgression.canSelect(player)) {
            return;
        }
        // The player is told why first. The cancel then leaves the previous style in place.
        player.m_213846_(Component.m_237113_(HakiProgression.requirement()));
        ci.cancel();
    }

    /**
     * Haki Master users count as black leg users.
     */
    @Inject(method = "isBlackLeg", at = @At("RETURN"), cancellable = true, remap = false)
    private void telsadex$blackLegForHakiMaster(CallbackInfoReturnable<Boolean> cir) {
        // The original result is only ever raised from false to true, never lowered.
        if (cir.getReturnValueZ()) return;
        if (TelsaDexMod.HAKI_MASTER == null || !TelsaDexMod.HAKI_MASTER.isPresent()) return;
        IEntityStats self = (IEntityStats) this;
        // An empty fighting style counts as not Haki Master.
        boolean isHakiMaster = self.getFightingStyle()
                .map(fs -> fs == TelsaDexMod.HAKI_MASTER.get()).orElse(false);
        if (isHakiMaster) {
            cir.setReturnValue(true);
        }
    }

}
