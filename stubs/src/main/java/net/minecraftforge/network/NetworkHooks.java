// Stand-in for Forge's NetworkHooks (not the real Forge code): the spawn packet of a modded entity.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public final class NetworkHooks {
    /** In process the packet only carries the entity itself. */
    public record SpawnEntity(Entity entity) implements Packet<ClientGamePacketListener> { }

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) { return new SpawnEntity(entity); }

    private NetworkHooks() { }
}
