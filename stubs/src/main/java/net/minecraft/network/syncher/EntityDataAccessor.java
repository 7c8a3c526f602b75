// Stand-in for Minecraft's EntityDataAccessor (not the real game code): an id and a value kind.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int f_135010_, EntityDataSerializer<T> f_135011_) { }
