// Stand-in for Minecraft's ModelPart (not the real game code): only the members this mod calls.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A baked model part: boxes plus named children, with an offset, rotations and a visible flag. */
public final class ModelPart {
    /** A box from (x0, y0, z0) to (x1, y1, z1) in model pixels, with its texture offset in 0..1 units. */
    public record Cube(float x0, float y0, float z0, float x1, float y1, float z1, float u, float v) {}

    /** Offset. */
    public float f_104200_, f_104201_, f_104202_;
    /** Rotations about x, y, z. */
    public float f_104203_, f_104204_, f_104205_;
    /** Drawn (with its children) only when true. */
    public boolean f_104207_ = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private final PartPose initial;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children, PartPose initial) {
        this.cubes = cubes;
        this.children = children;
        this.initial = initial;
        m_233569_();
    }

    /** The named child; throws when there is none. */
    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** This part and all its descendants. */
    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_));
    }

    /** Back to the pose the part was baked with. */
    public void m_233569_() {
        f_104200_ = initial.x; f_104201_ = initial.y; f_104202_ = initial.z;
        f_104203_ = initial.xRot; f_104204_ = initial.yRot; f_104205_ = initial.zRot;
    }

    /** Emits a quad per box face (in the stack's pose) for this part and its visible children. */
    public void m_104306_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay,
                          float red, float green, float blue, float alpha) {
        if (!f_104207_) return;
        poseStack.m_85836_();
        poseStack.m_85837_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        for (Cube c : cubes) {
            float[][] faces = {
                {c.x0, c.y0, c.z0, c.x1, c.y0, c.z0, c.x1, c.y0, c.z1, c.x0, c.y0, c.z1, 0, -1, 0},
                {c.x0, c.y1, c.z1, c.x1, c.y1, c.z1, c.x1, c.y1, c.z0, c.x0, c.y1, c.z0, 0, 1, 0},
                {c.x0, c.y0, c.z0, c.x0, c.y1, c.z0, c.x1, c.y1, c.z0, c.x1, c.y0, c.z0, 0, 0, -1},
                {c.x1, c.y0, c.z1, c.x1, c.y1, c.z1, c.x0, c.y1, c.z1, c.x0, c.y0, c.z1, 0, 0, 1},
                {c.x0, c.y0, c.z1, c.x0, c.y1, c.z1, c.x0, c.y1, c.z0, c.x0, c.y0, c.z0, -1, 0, 0},
                {c.x1, c.y0, c.z0, c.x1, c.y1, c.z0, c.x1, c.y1, c.z1, c.x1, c.y0, c.z1, 1, 0, 0}};
            for (float[] f : faces) {
                for (int i = 0; i < 4; i++) {
                    buffer.m_252986_(pose, f[i * 3] / 16.0F, f[i * 3 + 1] / 16.0F, f[i * 3 + 2] / 16.0F)
                            .m_85950_(red, green, blue, alpha)
                            .m_7421_(c.u, c.v)
                            .m_86008_(overlay)
                            .m_85969_(light)
                            .m_252939_(normal, f[12], f[13], f[14])
                            .m_5752_();
                }
            }
        }
        for (ModelPart child : children.values()) {
            child.m_104306_(poseStack, buffer, light, overlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }
}
