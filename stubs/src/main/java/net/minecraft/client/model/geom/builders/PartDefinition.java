// Stand-in for Minecraft's PartDefinition (not the real game code): only the members this mod calls.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

/** An unbaked model part: boxes, pose and named children. */
public final class PartDefinition {
    private final CubeListBuilder cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(CubeListBuilder cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    /** Adds (or replaces) a named child and returns it. */
    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes, pose);
        children.put(name, child);
        return child;
    }

    /** Bakes this part and its children for a texture of the given size. */
    public ModelPart bake(int textureWidth, int textureHeight) {
        List<ModelPart.Cube> baked = new ArrayList<>();
        for (float[] b : cubes.boxes) {
            baked.add(new ModelPart.Cube(b[2], b[3], b[4], b[2] + b[5], b[3] + b[6], b[4] + b[7],
                    b[0] / textureWidth, b[1] / textureHeight));
        }
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        children.forEach((name, child) -> parts.put(name, child.bake(textureWidth, textureHeight)));
        return new ModelPart(baked, parts, pose);
    }
}
