// Stand-in for Minecraft's OverlayTexture (not the real game code): only the members this mod calls.
package net.minecraft.client.renderer.texture;

/** Packed overlay coordinates (u in the low 16 bits, v in the high 16 bits). */
public final class OverlayTexture {
    /** No hurt/white overlay: u 0, v 10. */
    public static final int f_118083_ = 10 << 16;

    private OverlayTexture() {}
}
