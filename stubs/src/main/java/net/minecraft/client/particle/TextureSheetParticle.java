// Stand-in for Minecraft's TextureSheetParticle (not the real game code): only the members this mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** A single-quad particle showing one sprite. */
public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        super(level, x, y, z, dx, dy, dz);
    }

    /** Takes a sprite from the set. */
    public void m_108335_(SpriteSet sprites) {
        this.sprite = sprites.pick();
    }

    public TextureAtlasSprite sprite() {
        return sprite;
    }
}
