// Stand-in for Minecraft's EntityRendererProvider (not the real game code): only the members this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

/** Builds a renderer for an entity type. */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What a renderer may use while it is built: the registered model layers. */
    class Context {
        private final EntityModelSet models;

        public Context(EntityModelSet models) {
            this.models = models;
        }

        /** Bakes a registered model layer. */
        public ModelPart m_174023_(ModelLayerLocation location) {
            return models.m_171103_(location);
        }

        public EntityModelSet models() {
            return models;
        }
    }
}
