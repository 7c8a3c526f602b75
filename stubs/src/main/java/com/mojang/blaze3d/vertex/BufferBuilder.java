// Stand-in for Minecraft's BufferBuilder (not the real game code): records vertices instead of uploading them.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/** A VertexConsumer that keeps every finished vertex in a public list. */
public class BufferBuilder implements VertexConsumer {
    public record Vertex(float x, float y, float z, float red, float green, float blue, float alpha,
                         float u, float v, int overlay, int light, float nx, float ny, float nz) {}

    public final List<Vertex> vertices = new ArrayList<>();
    private float x, y, z, red = 1, green = 1, blue = 1, alpha = 1, u, v, nx, ny, nz;
    private int overlay, light;

    @Override
    public VertexConsumer vertex(double x, double y, double z) {
        this.x = (float) x; this.y = (float) y; this.z = (float) z;
        return this;
    }

    @Override
    public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        this.red = red; this.green = green; this.blue = blue; this.alpha = alpha;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        this.u = u; this.v = v;
        return this;
    }

    @Override
    public VertexConsumer m_86008_(int overlay) {
        this.overlay = overlay;
        return this;
    }

    @Override
    public VertexConsumer m_85969_(int light) {
        this.light = light;
        return this;
    }

    @Override
    public VertexConsumer normal(float x, float y, float z) {
        this.nx = x; this.ny = y; this.nz = z;
        return this;
    }

    /**
     * Ends a vertex by storing the current element values, which carry over to the next vertex;
     * Minecraft's BufferBuilder instead throws when an element of its vertex format was left
     * unset.
     */
    @Override
    public void m_5752_() {
        vertices.add(new Vertex(x, y, z, red, green, blue, alpha, u, v, overlay, light, nx, ny, nz));
    }
}
