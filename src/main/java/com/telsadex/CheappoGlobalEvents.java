/*
 * On each player login, unless player.m_9236_().m_5776_() is true, looks up the ability registered
 * as parallaxcanon:cheappo and adds it to the player's ability capability with the COMMAND unlock
 * type. When the registry has no such entry, a static flag limits the warning to one log line for
 * the life of the class, however many players log in.
 */
package com.telsadex;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;

/**
 * Unlocks the Parallax Canon "cheappo" ability for every player on login, provided the
 * addon that registers it is installed.
 */
@Mod.EventBusSubscriber(modid = "crafttale", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CheappoGlobalEvents {

    private static final ResourceLocation CHEAPPO = ResourceLocation.fromNamespaceAndPath(
            "parallaxcanon", "cheappo");

    /**
     * Set once the missing-ability warning has been logged and never cleared, so later logins
     * return silently.
     */
    private static boolean missingReported = false;

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) {
            return;
        }

        // A null result is the signal that no ability with this id is registered, which is handled
        // just below.
        AbilityCore<?> core = WyRegistry.ABILITIES.get().getValue(CHEAPPO);
        if (core == null) {
            // The ability is not registered: nothing to grant, and the warning is only
            // logged once instead of on every login.
            if (!missingReported) {
                LogUtils.getLogger().warn(
                        "Cheappo auto-unlock skipped: {} is not registered. Install the matching "
                                + "Parallax addon to enable it.", CHEAPPO);
                missingReported = true;
            }
            return;
        }

        // ifPresent does nothing for a player without the capability, so such a login grants
        // nothing and raises no error.
        AbilityCapability.get(player).ifPresent(data -> {
            // Runs on every login, so only unlock when the player doesn't have it yet.
            if (!data.hasUnlockedAbility(core)) {
                data.addUnlockedAbility(core, AbilityUnlock.COMMAND);
            }
        });
    }
}
