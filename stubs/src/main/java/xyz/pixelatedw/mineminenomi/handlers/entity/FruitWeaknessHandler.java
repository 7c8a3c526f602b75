// Stand-in for Mine Mine no Mi's devil fruit weakness handler (not the real code); FruitWeaknessHandlerMixin targets it.
package xyz.pixelatedw.mineminenomi.handlers.entity;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public final class FruitWeaknessHandler {
    // Fruit users in water get the water weakness effect.
    public static void tryApplyWaterWeakness(LivingEntity entity) {
        IDevilFruit fruit = DevilFruitCapability.get(entity).orElse(null);
        if (fruit == null || !fruit.hasAnyDevilFruit() || !entity.m_20072_()) return;
        fruit.setWeakWaterWeakness(true);
        entity.m_7292_(new MobEffectInstance(ModEffects.WATER_WEAKNESS.get(), 40, 0, false, false));
    }

    private FruitWeaknessHandler() { }
}
