// Stand-in for Minecraft's ClipContext (not the real game code): a ray from one point to another.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public enum Block { COLLIDER, OUTLINE, VISUAL }
    public enum Fluid { NONE, SOURCE_ONLY, ANY }

    public final Vec3 f_45682_, f_45683_;
    public final Block block;
    public final Fluid fluid;
    public final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        f_45682_ = from; f_45683_ = to; this.block = block; this.fluid = fluid; this.entity = entity;
    }
}
