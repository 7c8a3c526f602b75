// Stand-in for Minecraft's CommandSourceStack (not the real game code): who runs a command, with a permission level; messages recorded.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final int permission;
    public final List<Component> standinSuccesses = new ArrayList<>();
    public final List<Component> standinFailures = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, int permission) {
        this.server = server; this.permission = permission;
    }

    public boolean m_6761_(int level) { return permission >= level; }
    public MinecraftServer m_81377_() { return server; }
    /** sendSuccess: recorded (broadcast to ops is not modelled). */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { standinSuccesses.add(message.get()); }
    public void m_81352_(Component message) { standinFailures.add(message); }
}
