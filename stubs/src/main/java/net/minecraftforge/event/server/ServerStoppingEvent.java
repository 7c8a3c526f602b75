// Stand-in for Forge's ServerStoppingEvent (not the real Forge code): posted when the server begins to stop, players still online.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppingEvent extends ServerLifecycleEvent {
    public ServerStoppingEvent(MinecraftServer server) { super(server); }
}
