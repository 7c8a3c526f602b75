// Stand-in host (not Minecraft or Forge code): starts the stand-in server and client, loads the mod, logs players in and ticks.
package standin;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class Host {
    private final MinecraftServer server;
    private final Minecraft client;

    private Host(MinecraftServer server, Minecraft client) { this.server = server; this.client = client; }

    /** Creates the server and the client, then loads the mod as Forge would. */
    public static Host start(Path gameDir) {
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        Host host = new Host(server, Minecraft.m_91087_());
        Loader.load(gameDir);
        return host;
    }

    /**
     * Logs a player in: into the overworld and player list, the client's local player with the same UUID, then PlayerLoggedIn;
     * then the new player and every other player in its level start tracking each other.
     */
    public ServerPlayer join(String name) {
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, name);
        player.f_8906_ = new ServerGamePacketListenerImpl(player);
        level.m_7967_(player);
        server.m_6846_().standinAdd(player);
        client.standinConnect(player);
        ForgeHooks.onPlayerLoggedIn(player);
        meet(player, level);
        return player;
    }

    /** The player and every other player in the level start tracking each other; the client sees a copy of each one its own player tracks. */
    private void meet(ServerPlayer player, ServerLevel level) {
        ServerPlayer local = client.standinServerPlayer();
        for (ServerPlayer other : level.m_6907_()) {
            if (other == player) continue;
            ForgeHooks.onStartTracking(player, other);
            ForgeHooks.onStartTracking(other, player);
            if (local == player) client.f_91073_.standinAddPlayer(other);
            if (local == other) client.f_91073_.standinAddPlayer(player);
        }
    }

    /** Logs a player out: PlayerLoggedOut, then out of the player list and its level. */
    public void leave(ServerPlayer player) {
        ForgeHooks.onPlayerLoggedOut(player);
        server.m_6846_().standinRemove(player);
        player.level.standinRemove(player);
    }

    /** Moves a player into another dimension (an empty level the first time), then PlayerChangedDimension; it and the players there start tracking each other. */
    public void changeDimension(ServerPlayer player, ResourceKey<Level> to) {
        ResourceKey<Level> from = player.m_9236_().m_46472_();
        player.level.standinRemove(player);
        server.standinLevel(to).m_7967_(player);
        ForgeHooks.onPlayerChangedDimension(player, from, to);
        meet(player, server.standinLevel(to));
    }

    /** n ticks: each one server tick then one client tick. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.standinTick();
            client.tick();
        }
    }

    public MinecraftServer server() { return server; }
}
