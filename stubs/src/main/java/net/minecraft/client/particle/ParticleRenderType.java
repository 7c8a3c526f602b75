// Stand-in for Minecraft's ParticleRenderType (not the real game code): only the members this mod calls.
package net.minecraft.client.particle;

/** How a particle's quads are drawn; a label only. */
public final class ParticleRenderType {
    /** Translucent sprites from the particle sheet. */
    public static final ParticleRenderType f_107431_ = new ParticleRenderType("particle_sheet_translucent");

    public final String name;

    private ParticleRenderType(String name) {
        this.name = name;
    }
}
