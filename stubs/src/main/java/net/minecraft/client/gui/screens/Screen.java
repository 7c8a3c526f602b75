// Stand-in for Minecraft's Screen (not the real game code): an open screen, only its presence matters.
package net.minecraft.client.gui.screens;

public class Screen {
}
