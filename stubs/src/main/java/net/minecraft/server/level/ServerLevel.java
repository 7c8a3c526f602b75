// Stand-in for Minecraft's ServerLevel (not the real game code): the server's level; particles sent are recorded.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false);
        this.server = server;
        this.dimension = dimension;
    }

    public MinecraftServer m_7654_() { return server; }
    public Entity m_8791_(UUID id) { return standinByUuid(id); }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : standinEntities) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /** sendParticles: recorded once with its count, spread and speed; returns the count. */
    public <T extends ParticleOptions> int m_8767_(T p, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        standinParticles.add(new Recorded(p, x, y, z, count, dx, dy, dz, speed));
        return count;
    }

    /** setWeatherParameters(clearTime, rainTime, raining, thundering). */
    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) {
        standinClearTime = clearTime;
        standinRainTime = rainTime;
        standinThunderTime = rainTime;
        standinRaining = raining;
        standinThundering = thundering;
    }

    /** One tick of game time and weather clocks. */
    public void standinTickTime() {
        standinGameTime++;
        if (standinClearTime > 0) { standinClearTime--; standinRaining = standinThundering = false; return; }
        if (standinRainTime > 0 && --standinRainTime == 0) standinRaining = !standinRaining;
        if (standinThunderTime > 0 && --standinThunderTime == 0) standinThundering = !standinThundering;
    }
}
