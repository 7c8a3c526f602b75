// Stand-in for Minecraft's VertexConsumer (not the real game code): only the members this mod calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/** Receives vertices element by element; m_5752_ ends one vertex. */
public interface VertexConsumer {
    VertexConsumer vertex(double x, double y, double z);

    /** Colour. */
    VertexConsumer m_85950_(float red, float green, float blue, float alpha);

    /** Texture coordinates. */
    VertexConsumer m_7421_(float u, float v);

    /** Packed overlay coordinates. */
    VertexConsumer m_86008_(int overlay);

    /** Packed light coordinates. */
    VertexConsumer m_85969_(int light);

    VertexConsumer normal(float x, float y, float z);

    /** Ends the current vertex. */
    void m_5752_();

    /** Position transformed by a matrix. */
    default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector4f v = matrix.transform(new Vector4f(x, y, z, 1.0F));
        return vertex(v.x(), v.y(), v.z());
    }

    /** Normal transformed by a matrix. */
    default VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) {
        Vector3f n = matrix.transform(new Vector3f(x, y, z));
        return normal(n.x(), n.y(), n.z());
    }
}
