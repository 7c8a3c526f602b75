// Stand-in for Minecraft's SoundEvent (not the real game code): a named sound.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation m_11660_) {
    public static SoundEvent m_262824_(ResourceLocation id) { return new SoundEvent(id); }
}
