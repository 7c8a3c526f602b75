package com.telsadex.commands;

import com.mojang.brigadier.CommandDispatcher;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;

import xyz.pixelatedw.mineminenomi.entities.clouds.WeatherCloudEntity;

/**
 * Operator command that force-resets the world weather AND clears all Art of
 * Weather clouds.
 *
 * <p>This command (a) removes every {@link WeatherCloudEntity} within a
 * massive bounding box so nothing keeps re-forcing the weather, and (b) sets
 * each level's weather to an extremely long CLEAR spell.</p>
 *
 * <p>Usage: {@code /weatherreset} (op level 2+).</p>
 */
public final class WeatherResetCommand {

    private WeatherResetCommand() {}

    /** Large enough to cover every cloud anywhere on the map. */
    private static final AABB WORLD_BOUNDS = new AABB(
            -30_000_000.0, -2048.0, -30_000_000.0,
             30_000_000.0,  2048.0,  30_000_000.0);

    /** ~14 hours of "clear". */
    private static final int CLEAR_DURATION_TICKS = 1_000_000;

    /**
     * Only sources that pass m_6761_(2) can run the command. The executor returns 1 whether or not
     * anything changed.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("weatherreset")
                .requires(src -> src.m_6761_(2))
                .executes(ctx -> reset(ctx.getSource())));
    }

    private static int reset(CommandSourceStack source) {
        Result result = runReset(source.m_81377_());
        source.m_288197_(() -> Component.m_237113_(
                "Weather force-cleared in " + result.levelsCleared + " dimension(s); "
                + "removed " + result.cloudsRemoved + " Art of Weather cloud(s) that "
                + "were re-forcing it back.").m_130940_(ChatFormatting.GOLD), true);
        // Always 1, even when no level or cloud was affected, so the command counts as a single
        // success.
        return 1;
    }

    /** Report of what {@link #runReset} did. */
    public record Result(int levelsCleared, int cloudsRemoved) {}

    /**
     * Core reset routine: clears every level of the given server and reports
     * how many levels and clouds were affected.
     */
    public static Result runReset(MinecraftServer server) {
        int cloudsRemoved = 0;
        int levelsCleared = 0;
        // Clouds go before the weather is set so none remain in this level to force it back. The
        // clear spell is 1,000,000 ticks, which is 50,000 seconds at 20 ticks per second, or about
        // 13.9 hours.
        for (ServerLevel level : server.m_129785_()) {
            // Remove every Art of Weather cloud in the level first, discarding
            // them immediately.
            List<WeatherCloudEntity> clouds = level.m_45976_(
                    WeatherCloudEntity.class, WORLD_BOUNDS);
            for (WeatherCloudEntity cloud : clouds) {
                cloud.m_146870_();
            }
            // The count comes from the queried list, so it covers exactly the clouds discarded
            // here. The totals add up across all levels.
            cloudsRemoved += clouds.size();

            // setWeatherParameters(clear=CLEAR_DURATION_TICKS, rain=0,
            // raining=false, thundering=false) — forces the level into a
            // very long clear spell.
            level.m_8606_(CLEAR_DURATION_TICKS, 0, false, false);
            levelsCleared++;
        }
        // With no levels, the result is Result(0, 0).
        return new Result(levelsCleared, cloudsRemoved);
    }
}
