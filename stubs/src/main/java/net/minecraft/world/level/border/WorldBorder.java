// Stand-in for Minecraft's WorldBorder (not the real game code): a square border around a centre.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public class WorldBorder {
    public double centerX, centerZ, size = 5.9999968E7;

    public boolean m_61937_(BlockPos p) { return inside(p.m_123341_(), p.m_123343_()) && inside(p.m_123341_() + 1, p.m_123343_() + 1); }
    /** The whole box is inside the border. */
    public boolean m_61935_(AABB b) { return inside(b.f_82288_, b.f_82290_) && inside(b.f_82291_, b.f_82293_); }
    private boolean inside(double x, double z) { return Math.abs(x - centerX) <= size / 2 && Math.abs(z - centerZ) <= size / 2; }
}
