// Stand-in for Forge's EventPriority (not the real Forge code): listener order, HIGHEST first.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
