// Stand-in for Minecraft's Window (not the real game code): only the members this mod calls.
package com.mojang.blaze3d.platform;

/** The game window; only its GUI-scaled size. */
public class Window {
    private final int width;
    private final int height;

    public Window(int guiScaledWidth, int guiScaledHeight) {
        this.width = guiScaledWidth;
        this.height = guiScaledHeight;
    }

    /** GUI-scaled width. */
    public int m_85445_() { return width; }

    /** GUI-scaled height. */
    public int m_85446_() { return height; }
}
