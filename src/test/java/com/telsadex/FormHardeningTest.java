/*
 * Checks FormHardeningAbility on a mochi_mochi defender. Use is refused with a message until
 * setAwakenedFruit(true). After 20 ticks the ability is unlocked, and a second use makes
 * FormHardeningState active. A Form Breaker hit then spends the attacker's charge without
 * suppressing the defender and leaves 2 of 3 charges, shown in both the message and the icon path.
 * After RECHARGE_TICKS the count is back to 3 and the icon changes with it.
 */
package com.telsadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsadex.abilities.FormBreakerAbility;
import com.telsadex.abilities.FormHardeningAbility;
import com.telsadex.hardening.FormHardeningConfig;
import com.telsadex.hardening.FormHardeningState;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;

class FormHardeningTest {
    @Test
    void armedHardeningAbsorbsAFormBreakerHitAndRechargesTheCharge() {
        ServerPlayer attacker = Game.HOST.join("Koby");
        ServerPlayer defender = Game.HOST.join("Katakuri");
        IDevilFruit fruit = DevilFruitCapability.get(defender).orElseThrow();
        fruit.setDevilFruit(new ResourceLocation("mineminenomi", "mochi_mochi"), null);
        FormHardeningAbility hardening = FormHardeningAbility.INSTANCE.get().createAbility();
        AbilityCapability.get(defender).orElseThrow().addEquippedAbility(hardening);

        hardening.use(defender);
        assertEquals("\u00a77Form Hardening requires an awakened devil fruit.", last(defender));
        fruit.setAwakenedFruit(true);
        // The unlock is checked only after 20 ticks have passed since the fruit was awakened.
        Game.HOST.tick(20);
        assertTrue(AbilityCapability.get(defender).orElseThrow().hasUnlockedAbility(FormHardeningAbility.INSTANCE.get()));
        hardening.use(defender);
        assertTrue(FormHardeningState.active(defender));

        FormBreakerAbility breaker = FormBreakerAbility.INSTANCE.get().createAbility();
        AbilityCapability.get(attacker).orElseThrow().addEquippedAbility(breaker);
        breaker.use(attacker);
        attacker.m_5706_(defender);
        assertFalse(FormBreakerAbility.CHARGED_PLAYERS.contains(attacker.m_20148_()));
        assertFalse(FormBreakerAbility.FORM_SUPPRESSED.containsKey(defender.m_20148_()));
        assertEquals("\u00a7bForm Hardening blocked Form Breaker \u00a77(2/3)", last(defender));
        // The icon path ends with the current charge count, read through Minecraft's f_91074_, for
        // example form_hardening_2 after one block.
        assertEquals("crafttale:textures/abilities/form_hardening_2.png",
                hardening.getIcon(Minecraft.m_91087_().f_91074_).toString());

        Game.HOST.tick(FormHardeningConfig.RECHARGE_TICKS.get());
        assertEquals(3, FormHardeningState.charges(defender));
        assertEquals("crafttale:textures/abilities/form_hardening_3.png",
                hardening.getIcon(Minecraft.m_91087_().f_91074_).toString());
    }

    /**
     * Returns the newest entry in standinMessages as text; throws if the player has received no
     * message.
     */
    private static String last(ServerPlayer player) {
        return player.standinMessages.get(player.standinMessages.size() - 1).getString();
    }
}
