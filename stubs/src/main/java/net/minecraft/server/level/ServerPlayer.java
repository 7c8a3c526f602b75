// Stand-in for Minecraft's ServerPlayer (not the real game code): a player on the server with its server and connection.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) { super(level, name); f_8924_ = server; }

    public ServerLevel m_284548_() { return (ServerLevel) level; }
    public MinecraftServer m_20194_() { return f_8924_; }

    /** The game takes a player's movement from its client; here the player moves by its velocity each tick (no gravity), then air drag slows it. */
    @Override public void m_8119_() {
        super.m_8119_();
        if (m_20184_().m_82556_() > 1.0e-7) m_6478_(MoverType.SELF, m_20184_());
        m_20256_(m_20184_().m_82490_(0.91));
    }

    /** Riding reaches the client as a set-passengers packet: the client's twin of this player rides the client copy of the vehicle. */
    @Override public boolean m_7998_(Entity vehicle, boolean force) {
        if (!super.m_7998_(vehicle, force)) return false;
        Minecraft mc = Minecraft.m_91087_();
        Entity copy = mc.standinServerPlayer() == this ? mc.f_91073_.m_6815_(vehicle.m_19879_()) : null;
        if (copy != null) mc.f_91074_.m_7998_(copy, true);
        return true;
    }

    /** Dismounting reaches the client the same way. */
    @Override public void m_8127_() {
        super.m_8127_();
        Minecraft mc = Minecraft.m_91087_();
        if (mc.standinServerPlayer() == this) mc.f_91074_.m_8127_();
    }
}
