/*
 * Turns an entity's total Haki experience into an overuse recovery amount per pulse, for
 * HakiRechargeAbility.recoveryAmount.
 */
package com.telsadex.abilities;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;

public final class HakiRecovery
{
    public static int idlePerSecond(LivingEntity entity)
    {
        if (entity == null)
            return 0;

        // max(5, exp / 30) * 6, truncated: 300 exp gives 60; null or no capability gives 0.
        return HakiCapability.get(entity).map(haki -> (int) (Math.max(5.0F, haki.getTotalHakiExp() / 30.0F) * 6.0F)).orElse(0);
    }

    public static int pulse(LivingEntity entity, int legacyMinimum, int interval, double passiveMultiplier, double styleMultiplier)
    {
        // Scales per-second recovery to interval ticks at 20 per second and rounds up: 60 per
        // second over 20 ticks gives 60; minimum 10 and style 1.5 then give 90.
        double scaled = Math.ceil((double) idlePerSecond(entity) * interval / 20.0 * passiveMultiplier);
        double amount = Math.max(legacyMinimum, scaled) * styleMultiplier;
        // The result is clamped to [0, Integer.MAX_VALUE].
        return (int) Math.min(Integer.MAX_VALUE, Math.max(0L, Math.round(amount)));
    }

    private HakiRecovery()
    {
    }
}
