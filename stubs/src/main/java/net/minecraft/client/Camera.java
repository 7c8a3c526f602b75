// Stand-in for Minecraft's Camera (not the real game code): only the members this mod calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** The viewpoint: placed at an entity's eyes. */
public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);

    /** Position. */
    public Vec3 m_90583_() {
        return position;
    }

    /** Places the camera at the entity's eye height (0.85 of its height). */
    public void setup(Entity entity) {
        position = new Vec3(entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.85D, entity.m_20189_());
    }
}
