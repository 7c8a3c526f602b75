// Stand-in for another mod's Disarmed effect (not the real code).
package net.blitz.blitzutility.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class DisarmedEffect extends MobEffect {
    public DisarmedEffect() { super(MobEffectCategory.HARMFUL, 0); }
}
