// Stand-in for Forge's EntityRenderersEvent (not the real Forge code): only the members this mod calls.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    /** Collects layer definitions into a model set. */
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final EntityModelSet models;
        public RegisterLayerDefinitions(EntityModelSet models) { this.models = models; }
        public void registerLayerDefinition(ModelLayerLocation location, Supplier<LayerDefinition> supplier) {
            // The supplier runs at once here; Forge stores it and builds the layer later.
            models.layers.put(location, supplier.get());
        }
    }

    /** Collects renderer providers per entity type. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> providers;
        public RegisterRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) { this.providers = providers; }
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            providers.put(type, provider);
        }
    }

    /** Lets mods add layers to the built player renderers (by skin name). */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<String, LivingEntityRenderer<? extends Player, ? extends EntityModel<? extends Player>>> skins;
        private final EntityModelSet models;
        public AddLayers(Map<String, LivingEntityRenderer<? extends Player, ? extends EntityModel<? extends Player>>> skins, EntityModelSet models) {
            this.skins = skins;
            this.models = models;
        }
        public Set<String> getSkins() { return skins.keySet(); }
        public LivingEntityRenderer<? extends Player, ? extends EntityModel<? extends Player>> getSkin(String name) { return skins.get(name); }
        public EntityModelSet getEntityModels() { return models; }
    }
}
