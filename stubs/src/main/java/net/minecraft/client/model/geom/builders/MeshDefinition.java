// Stand-in for Minecraft's MeshDefinition (not the real game code): only the members this mod calls.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.PartPose;

/** Holds the root part definition of a model. */
public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(CubeListBuilder.m_171558_(), PartPose.f_171404_);

    /** The root part. */
    public PartDefinition m_171576_() {
        return root;
    }
}
