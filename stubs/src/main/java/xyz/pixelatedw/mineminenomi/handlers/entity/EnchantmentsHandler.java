// Stand-in for Mine Mine no Mi's enchantments handler (not the real code); EnchantmentsHandlerMixin targets tryFlashDialEffect.
package xyz.pixelatedw.mineminenomi.handlers.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;

public final class EnchantmentsHandler {
    // Targets that the flash dial blinded, in order.
    public static final List<LivingEntity> FLASHED = new ArrayList<>();

    public static void tryFlashDialEffect(LivingEntity entity, LivingEntity target) { FLASHED.add(target); }

    private EnchantmentsHandler() { }
}
