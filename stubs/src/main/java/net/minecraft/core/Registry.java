// Stand-in for Minecraft's Registry (not the real game code): only a marker type for registry keys.
package net.minecraft.core;

public interface Registry<T> { }
