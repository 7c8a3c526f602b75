// Stand-in for Mine Mine no Mi's SSyncAbilityDataPacket (not the real code): names the player whose data is synced.
package xyz.pixelatedw.mineminenomi.packets.server;

import net.minecraft.world.entity.player.Player;

public class SSyncAbilityDataPacket {
    public final Player player;

    public SSyncAbilityDataPacket(Player player) { this.player = player; }
}
