// Stand-in for Minecraft's SpriteSet (not the real game code): only the members this mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** The sprites of one particle type. */
public interface SpriteSet {
    TextureAtlasSprite pick();
}
