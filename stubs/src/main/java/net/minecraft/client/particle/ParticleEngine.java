// Stand-in for Minecraft's ParticleEngine (not the real game code): providers per particle type and the live particles.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;

public class ParticleEngine {
    /** Builds a provider from the sprite set of its type. */
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    public final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    public final List<Particle> particles = new ArrayList<>();
    private static final ResourceLocation SHEET = new ResourceLocation("minecraft", "textures/atlas/particles.png");

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration, ResourceLocation name) {
        // Every pick gives this one sprite, while Minecraft fills a type's sprite set from
        // resources and it may hold several.
        TextureAtlasSprite sprite = new TextureAtlasSprite(name);
        providers.put(type, registration.create(() -> sprite));
    }

    /** Creates and adds a particle through its type's provider; null when the type has none. */
    @SuppressWarnings("unchecked")
    public Particle add(ParticleOptions options, ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.m_6012_());
        if (provider == null) return null;
        Particle particle = provider.m_6966_(options, level, x, y, z, dx, dy, dz);
        // The particle joins the live list at once and there is no cap, while Minecraft queues new
        // particles until the next tick and caps their count.
        if (particle != null) particles.add(particle);
        return particle;
    }

    public void tick() {
        particles.forEach(Particle::m_5989_);
        particles.removeIf(p -> !p.isAlive());
    }

    public void render(MultiBufferSource buffers, Camera camera, float partialTick) {
        for (Particle p : particles) {
            p.m_5744_(buffers.m_6299_(new RenderType(p.m_7556_().name, SHEET)), camera, partialTick);
        }
    }
}
