// Stand-in for Forge's ServerLifecycleHooks (not the real Forge code): the running server, null when none.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private static MinecraftServer current;

    public static MinecraftServer getCurrentServer() { return current; }

    /** Set by the host when a server starts, and to null when it has stopped. */
    public static void setCurrentServer(MinecraftServer server) { current = server; }

    private ServerLifecycleHooks() { }
}
