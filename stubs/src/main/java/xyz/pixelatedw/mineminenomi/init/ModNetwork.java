// Stand-in for Mine Mine no Mi's network (not the real code): server-to-client messages are applied in-process and recorded.
package xyz.pixelatedw.mineminenomi.init;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public final class ModNetwork {
    public static final List<Object> SENT = new ArrayList<>();

    public static void sendTo(Object message, Player player) {
        SENT.add(message);
        if (message instanceof Runnable delivery) delivery.run();
    }

    private ModNetwork() { }
}
