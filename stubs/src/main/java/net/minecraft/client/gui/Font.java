// Stand-in for Minecraft's Font (not the real game code): only the members this mod calls.
package net.minecraft.client.gui;

/** A fixed-width font: 6 pixels per character. */
public class Font {
    /** Width of a string in pixels. */
    public int m_92895_(String text) {
        return text.length() * 6;
    }
}
