// Stand-in for another mod's Effect Nullification ability (not the real code); EffectNullificationMixin targets clearHarmfulEffects.
package net.blitz.blitzutility.abilities.haki;

import java.util.List;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class EffectNullificationAbility extends Ability {
    public EffectNullificationAbility(AbilityCore<?> core) { super(core); }

    public void clearHarmfulEffects(LivingEntity entity) {
        for (MobEffectInstance instance : List.copyOf(entity.m_21220_()))
            if (instance.m_19544_().m_19483_() == MobEffectCategory.HARMFUL) entity.m_21195_(instance.m_19544_());
    }
}
