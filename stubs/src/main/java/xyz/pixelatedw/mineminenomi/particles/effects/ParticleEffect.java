// Stand-in for Mine Mine no Mi's particle effect (not the real code): spawns are recorded.
package xyz.pixelatedw.mineminenomi.particles.effects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public abstract class ParticleEffect {
    public record Spawn(Entity entity, double x, double y, double z, Details details) { }

    public final List<Spawn> spawned = new ArrayList<>();

    public void spawn(Entity entity, double x, double y, double z, Details details) { spawned.add(new Spawn(entity, x, y, z, details)); }

    public static class Details { }
}
