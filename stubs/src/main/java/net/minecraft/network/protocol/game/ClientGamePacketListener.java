// Stand-in for Minecraft's ClientGamePacketListener (not the real game code): the client side of the game connection (marker only).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener { }
