/*
 * Schedules a weather reset a configured number of ticks after a player on the server uses the
 * Rain Tempo core, if the feature is enabled. The ability handler writes the due game tick into a
 * shared static value. The end-of-tick server handler compares that value with the current game
 * time, then clears it and runs the reset.
 */
package com.telsadex;

import com.telsadex.commands.WeatherResetCommand;

import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import xyz.pixelatedw.mineminenomi.abilities.artofweather.tempos.RainTempo;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent;

/**
 * Schedules a weather reset a configured delay after a player uses
 * Rain Tempo, watched via {@link AbilityUseEvent.Post}.
 */
public class AutoWeatherResetEvents {

    /** Game-time tick at which the next auto reset is due; -1 = none. */
    private static final AtomicLong scheduledAt = new AtomicLong(-1);

    @SubscribeEvent
    public void onAbilityUse(AbilityUseEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!TelsaDexConfig.AUTO_WEATHER_RESET_ENABLED.get()) {
            return;
        }
        if (event.getAbility().getCore() != RainTempo.INSTANCE.get()) {
            return;
        }

        long delay = TelsaDexConfig.AUTO_WEATHER_RESET_DELAY_TICKS.get();
        // Overwrites any pending deadline, so a second use postpones the reset; e.g. use at time
        // 1000 with delay 200 schedules 1200.
        scheduledAt.set(player.m_9236_().m_46467_() + delay);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase passes, so the check runs once per server tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        long at = scheduledAt.get();
        if (at < 0) {
            return;
        }
        MinecraftServer server = event.getServer();
        if (server == null) {
            return;
        }
        // The due tick was computed from the player's level time, but it is compared with this
        // level's time.
        if (server.m_129783_().m_46467_() < at) {
            return;
        }
        // Cleared before the reset runs, so each schedule fires only once.
        scheduledAt.set(-1);
        WeatherResetCommand.runReset(server);
    }
}
