// Stand-in for Minecraft's EntityModelSet (not the real game code): only the members this mod calls.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

/** The registered layer definitions, baked on request. */
public class EntityModelSet {
    public final Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();

    /** A freshly baked root part for a registered layer. */
    public ModelPart m_171103_(ModelLayerLocation location) {
        LayerDefinition definition = layers.get(location);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + location);
        return definition.bakeRoot();
    }
}
