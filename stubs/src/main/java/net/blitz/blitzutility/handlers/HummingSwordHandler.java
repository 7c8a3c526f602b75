// Stand-in for another mod's Humming Sword handler (not the real code); DisarmRecoveryMixin targets onAbilityUse.
package net.blitz.blitzutility.handlers;

import net.blitz.blitzutility.effects.DisarmedEffect;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent;

@Mod.EventBusSubscriber(modid = "blitzutility")
public final class HummingSwordHandler {
    // Disarmed entities cannot use abilities.
    @SubscribeEvent
    public static void onAbilityUse(AbilityUseEvent.Pre event) {
        if (event.getEntity().m_21220_().stream().anyMatch(e -> e.m_19544_() instanceof DisarmedEffect)) event.setCanceled(true);
    }

    private HummingSwordHandler() { }
}
