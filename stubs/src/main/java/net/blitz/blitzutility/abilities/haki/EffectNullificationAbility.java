// Stand-in for another mod's Effect Nullification ability (not the real code): a use starts its continuity and clears harmful
// effects (EffectNullificationMixin targets clearHarmfulEffects); the next use ends it.
package net.blitz.blitzutility.abilities.haki;

import java.util.List;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

public class EffectNullificationAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this);

    public EffectNullificationAbility(AbilityCore<?> core) {
        super(core);
        addComponents(continuousComponent);
        addUseEvent((entity, ability) -> {
            continuousComponent.triggerContinuity(entity);
            if (continuousComponent.isContinuous()) clearHarmfulEffects(entity);
        });
    }

    public void clearHarmfulEffects(LivingEntity entity) {
        for (MobEffectInstance instance : List.copyOf(entity.m_21220_()))
            if (instance.m_19544_().m_19483_() == MobEffectCategory.HARMFUL) entity.m_21195_(instance.m_19544_());
    }
}
