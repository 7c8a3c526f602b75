// Stand-in for Mine Mine no Mi's ability NBT update packet (not the real code): names the player and ability synced; delivered, it updates the client's copy.
package xyz.pixelatedw.mineminenomi.packets.server.ability;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;

public class SUpdateAbilityNBTPacket implements Runnable {
    public final Player player;
    public final IAbility ability;

    public SUpdateAbilityNBTPacket(Player player, IAbility ability) { this.player = player; this.ability = ability; }

    /** On the client: the ability's saved data is loaded into the client's copy of it. */
    @Override
    public void run() {
        IAbility copy = AbilityCapability.standinClientCopy(player, ability);
        if (copy == null) return;
        CompoundTag tag = new CompoundTag();
        ((Ability) ability).saveAdditional(tag);
        ((Ability) copy).loadAdditional(tag);
    }
}
