// Stand-in for Minecraft's ServerLevel (not the real game code): the server's level; particles sent are recorded.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false);
        this.server = server;
        this.dimension = dimension;
    }

    public MinecraftServer m_7654_() { return server; }

    /** Game time: every other dimension shares the overworld's clock. */
    @Override
    public long m_46467_() { return this == server.m_129783_() ? super.m_46467_() : server.m_129783_().m_46467_(); }
    public Entity m_8791_(UUID id) { return standinByUuid(id); }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : standinEntities) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /** sendParticles: recorded once with its count, spread and speed, and sent to the client within 32 blocks; returns the count. */
    public <T extends ParticleOptions> int m_8767_(T p, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        standinParticles.add(new Recorded(p, x, y, z, count, dx, dy, dz, speed));
        ClientLevel client = standinClient();
        if (client != null && Minecraft.m_91087_().standinServerPlayer().m_20275_(x, y, z) < 1024) client.standinLevelParticles(p, x, y, z, count, dx, dy, dz, speed);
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

    /** The client's level while the client's player is in this level (what this level sends reaches it), else null. */
    private ClientLevel standinClient() {
        ServerPlayer connected = Minecraft.m_91087_().standinServerPlayer();
        return connected != null && connected.m_9236_() == this ? Minecraft.m_91087_().f_91073_ : null;
    }

    /** addFreshEntity; a new entity's spawn packet, when it has one, reaches the client. */
    @Override
    public boolean m_7967_(Entity e) {
        boolean fresh = !standinEntities.contains(e);
        super.m_7967_(e);
        if (fresh && standinClient() != null && e.m_5654_() instanceof NetworkHooks.SpawnEntity spawn) standinClient().standinSpawn(spawn.entity());
        return true;
    }

    /** A removed entity also leaves the client's level. */
    @Override
    public void standinRemove(Entity e) {
        super.standinRemove(e);
        if (standinClient() != null) standinClient().standinForget(e.m_19879_());
    }
}
