// Stand-in for Mine Mine no Mi's network (not the real code): server-to-client messages are recorded, and applied in-process when sent to the client's player.
package xyz.pixelatedw.mineminenomi.init;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

public final class ModNetwork {
    public static final List<Object> SENT = new ArrayList<>();

    public static void sendTo(Object message, Player player) {
        SENT.add(message);
        if (message instanceof Runnable delivery && player == Minecraft.m_91087_().standinServerPlayer()) delivery.run();
    }

    private ModNetwork() { }
}
