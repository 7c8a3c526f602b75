// Stand-in for Minecraft's CubeListBuilder (not the real game code): only the members this mod calls.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

/** Collects boxes, each with the texture offset current when it was added. */
public final class CubeListBuilder {
    /** {u, v, x, y, z, dx, dy, dz} per box. */
    final List<float[]> boxes = new ArrayList<>();
    private int u, v;

    /** A new, empty builder. */
    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    /** Sets the texture offset for the following boxes. */
    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    /** Adds a box at (x, y, z) of size (dx, dy, dz). */
    public CubeListBuilder m_171481_(float x, float y, float z, float dx, float dy, float dz) {
        boxes.add(new float[]{u, v, x, y, z, dx, dy, dz});
        return this;
    }
}
