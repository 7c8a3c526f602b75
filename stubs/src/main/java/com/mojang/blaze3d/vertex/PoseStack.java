// Stand-in for Minecraft's PoseStack (not the real game code): only the members this mod calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of position and normal matrices. */
public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.add(new Pose(new Matrix4f(), new Matrix3f()));
    }

    /** Push a copy of the top pose. */
    public void m_85836_() {
        Pose top = stack.getLast();
        stack.addLast(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    /** Pop the top pose. */
    public void m_85849_() {
        stack.removeLast();
    }

    /** Translate. */
    public void m_85837_(double x, double y, double z) {
        stack.getLast().pose.translate((float) x, (float) y, (float) z);
    }

    /** Scale; the normal matrix takes the inverse scale. */
    public void m_85841_(float x, float y, float z) {
        Pose top = stack.getLast();
        top.pose.scale(x, y, z);
        if (x != y || y != z) {
            top.normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
        } else if (x < 0) {
            top.normal.scale(-1.0F);
        }
    }

    /** Rotate. */
    public void m_252781_(Quaternionf rotation) {
        Pose top = stack.getLast();
        top.pose.rotate(rotation);
        top.normal.rotate(rotation);
    }

    /** The top pose. */
    public Pose m_85850_() {
        return stack.getLast();
    }

    /** Number of poses on the stack (1 when balanced). */
    public int depth() {
        return stack.size();
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        /** Position matrix. */
        public Matrix4f m_252922_() { return pose; }

        /** Normal matrix. */
        public Matrix3f m_252943_() { return normal; }
    }
}
