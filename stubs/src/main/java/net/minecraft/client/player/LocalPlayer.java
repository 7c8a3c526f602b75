// Stand-in for Minecraft's LocalPlayer (not the real game code): the client's own player.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, UUID id, String name) {
        super(level, id, name);
    }
}
