// Stand-in for Minecraft's ClientboundSetEntityMotionPacket (not the real game code): an entity's new velocity for the client.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundSetEntityMotionPacket implements Packet<ClientGamePacketListener> {
    public final int id;
    public final double xa, ya, za;

    public ClientboundSetEntityMotionPacket(Entity e) {
        id = e.m_19879_(); xa = e.m_20184_().f_82479_; ya = e.m_20184_().f_82480_; za = e.m_20184_().f_82481_;
    }

}
