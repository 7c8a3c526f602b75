package com.inovactio.inomissing.abilities.memomemo;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/** Test fixture: a disable issued from a Memomemo ability class, as AbilityHelperMixin's stack walk sees it. */
public final class MemoCaller {
    public static void disableAll(LivingEntity entity) { AbilityHelper.disableAbilities(entity, 100, ability -> true); }

    private MemoCaller() { }
}
