// Stand-in for another mod's main class (not the real code): registers the Disarmed effect and the Effect Nullification ability under its ids.
package net.blitz.blitzutility;

import net.blitz.blitzutility.abilities.haki.EffectNullificationAbility;
import net.blitz.blitzutility.effects.DisarmedEffect;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

@Mod("blitzutility")
public class BlitzUtility {
    public BlitzUtility() {
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("blitzutility", "disarmed"), new DisarmedEffect());
        WyRegistry.ABILITIES.get().register(new ResourceLocation("blitzutility", "effect_nullification"), new AbilityCore.Builder<EffectNullificationAbility>(
                "effect_nullification", "Effect Nullification", AbilityCategory.HAKI, EffectNullificationAbility::new).build());
    }
}
