// Stand-in for Minecraft's Tag (not the real game code): only the members this mod calls.
package net.minecraft.nbt;

public interface Tag {
    Tag m_6426_();
}
