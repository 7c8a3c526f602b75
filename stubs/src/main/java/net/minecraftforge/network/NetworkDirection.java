// Stand-in for Forge's NetworkDirection (not the real Forge code): which side receives a message.
package net.minecraftforge.network;

public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
