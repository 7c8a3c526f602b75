// Stand-in for Minecraft's RemotePlayer (not the real game code): another player as the client sees it.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;

public class RemotePlayer extends AbstractClientPlayer {
    public RemotePlayer(ClientLevel level, UUID id, String name) {
        super(level, id, name);
    }
}
