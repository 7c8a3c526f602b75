// Stand-in for Minecraft's Packet (not the real game code): a message for a listener of type T (marker only).
package net.minecraft.network.protocol;

public interface Packet<T> { }
