// Stand-in for Minecraft's TextureAtlasSprite (not the real game code): a named sprite covering its whole texture.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    public final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation name) {
        this.name = name;
    }
}
