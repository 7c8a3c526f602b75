// Stand-in for Mine Mine no Mi's EatDevilFruitEvent (not the real code): Pre is cancelable.
package xyz.pixelatedw.mineminenomi.api.events.onefruit;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class EatDevilFruitEvent extends Event {
    private final Player player;
    public EatDevilFruitEvent(Player player) { this.player = player; }
    public Player getEntity() { return player; }

    @Cancelable
    public static class Pre extends EatDevilFruitEvent { public Pre(Player p) { super(p); } }
}
