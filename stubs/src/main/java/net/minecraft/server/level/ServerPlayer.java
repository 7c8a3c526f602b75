// Stand-in for Minecraft's ServerPlayer (not the real game code): a player on the server with its server and connection.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) { super(level, name); f_8924_ = server; }

    public ServerLevel m_284548_() { return (ServerLevel) level; }
    public MinecraftServer m_20194_() { return f_8924_; }
}
