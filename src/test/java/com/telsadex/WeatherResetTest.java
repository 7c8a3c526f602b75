/*
 * Tests the weather reset in two ways: the /weatherreset command, which only operators may run,
 * and the automatic reset that a Rain Tempo use schedules. The shared helper spawns one weather
 * cloud and leaves the level raining, so both tests can check that the cloud and the rain are gone
 * afterwards.
 */
package com.telsadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.abilities.artofweather.tempos.RainTempo;
import xyz.pixelatedw.mineminenomi.entities.clouds.WeatherCloudEntity;

class WeatherResetTest {
    /**
     * A local entity type, so the test can spawn a weather cloud without using a registry entry.
     */
    private static final EntityType<WeatherCloudEntity> CLOUD =
            EntityType.Builder.m_20704_(WeatherCloudEntity::new, MobCategory.MISC).m_20712_("weather_cloud");

    private static ServerLevel rainyLevelWithCloud() {
        ServerLevel level = Game.HOST.server().m_129783_();
        level.m_7967_(CLOUD.m_20615_(level));
        // The level must be raining here, because the first command test checks that rain survives
        // a refused run.
        level.m_8606_(0, 6000, true, true);
        return level;
    }

    @Test
    void weatherResetCommandClearsCloudsAndWeatherForOperatorsOnly() {
        ServerLevel level = rainyLevelWithCloud();
        // At permission level 0 the command returns 0 and the rain stays. At level 2 it returns 1,
        // clears the rain, sets the clear time to 1000000, removes the cloud and reports one
        // dimension and one cloud.
        CommandSourceStack player = new CommandSourceStack(Game.HOST.server(), 0);
        assertEquals(0, Game.HOST.server().m_129892_().m_230957_(player, "/weatherreset"));
        assertTrue(level.standinRaining);

        CommandSourceStack op = new CommandSourceStack(Game.HOST.server(), 2);
        assertEquals(1, Game.HOST.server().m_129892_().m_230957_(op, "/weatherreset"));
        assertFalse(level.standinRaining);
        assertEquals(1_000_000, level.standinClearTime);
        assertTrue(level.standinEntities.stream().noneMatch(WeatherCloudEntity.class::isInstance));
        assertEquals("Weather force-cleared in 1 dimension(s); removed 1 Art of Weather cloud(s) "
                + "that were re-forcing it back.", op.standinSuccesses.get(0).getString());
    }

    @Test
    void rainTempoSchedulesAnAutomaticResetThatALaterUsePushesBack() {
        ServerPlayer caster = Game.HOST.join("Nami");
        ServerLevel level = rainyLevelWithCloud();
        RainTempo rainTempo = new RainTempo(RainTempo.INSTANCE.get());
        rainTempo.use(caster);
        Game.HOST.tick(TelsaDexConfig.AUTO_WEATHER_RESET_DELAY_TICKS.get() / 2);
        // A second use halfway through pushes the reset back. With a delay of 100, for example,
        // uses at ticks 0 and 50 move the reset from tick 100 to tick 150, so the cloud is still
        // there at 149 and gone at 150.
        rainTempo.use(caster);

        Game.HOST.tick(TelsaDexConfig.AUTO_WEATHER_RESET_DELAY_TICKS.get() - 1);
        assertTrue(level.standinEntities.stream().anyMatch(WeatherCloudEntity.class::isInstance));
        Game.HOST.tick(1);
        assertTrue(level.standinEntities.stream().noneMatch(WeatherCloudEntity.class::isInstance));
        assertFalse(level.standinRaining);
    }
}
