// Stand-in for Minecraft's VoxelShape (not the real game code): one box.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    public final AABB box;

    public VoxelShape(AABB box) { this.box = box; }
}
