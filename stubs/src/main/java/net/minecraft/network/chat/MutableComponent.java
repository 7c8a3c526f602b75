// Stand-in for Minecraft's MutableComponent (not the real game code): only the members this mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

/** A literal text with the formattings applied to it. */
public class MutableComponent implements Component {
    private final String text;
    public final List<ChatFormatting> style = new ArrayList<>();

    public MutableComponent(String text) { this.text = text; }
    public MutableComponent m_130940_(ChatFormatting f) { style.add(f); return this; }
    @Override public String getString() { return text; }
    @Override public String toString() { return text; }
}
