/*
 * Registers an ability core under the "parallaxcanon" namespace while the game is running, then
 * checks that a player joining afterwards already has it unlocked in AbilityCapability. The core's
 * anonymous Ability subclass adds no behaviour; only the registration and the order of register,
 * then join, matter here.
 */
package com.telsadex;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;

class CheappoTest {
    @Test
    void cheappoIsUnlockedOnLoginOnceItsAddonRegistersIt() {
        AbilityCore<Ability> cheappo = new AbilityCore.Builder<Ability>("cheappo", "Cheappo", AbilityCategory.DEVIL_FRUITS,
                c -> new Ability(c) { }).build();
        WyRegistry.ABILITIES.get().register(new ResourceLocation("parallaxcanon", "cheappo"), cheappo);
        assertTrue(AbilityCapability.get(Game.HOST.join("Chopper")).orElseThrow().hasUnlockedAbility(cheappo));
    }
}
