// Stand-in for Mine Mine no Mi's ability NBT update packet (not the real code): names the player and ability synced.
package xyz.pixelatedw.mineminenomi.packets.server.ability;

import net.minecraft.world.entity.player.Player;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class SUpdateAbilityNBTPacket {
    public final Player player;
    public final IAbility ability;

    public SUpdateAbilityNBTPacket(Player player, IAbility ability) { this.player = player; this.ability = ability; }
}
