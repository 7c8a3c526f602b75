// Stand-in for Minecraft's Component (not the real game code): only the members this mod calls.
package net.minecraft.network.chat;

public interface Component {
    /** Plain text of the component. */
    String getString();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }
}
