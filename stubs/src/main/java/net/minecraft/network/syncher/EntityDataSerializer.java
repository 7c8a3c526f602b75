// Stand-in for Minecraft's EntityDataSerializer (not the real game code): a marker for a value kind.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> { }
