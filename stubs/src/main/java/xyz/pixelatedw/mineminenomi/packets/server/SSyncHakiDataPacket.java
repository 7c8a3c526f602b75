// Stand-in for Mine Mine no Mi's SSyncHakiDataPacket (not the real code): names the player whose data is synced.
package xyz.pixelatedw.mineminenomi.packets.server;

import net.minecraft.world.entity.player.Player;

public class SSyncHakiDataPacket {
    public final Player player;

    public SSyncHakiDataPacket(Player player) { this.player = player; }
}
