// Stand-in for Minecraft's BlockHitResult (not the real game code): only the members this mod calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final boolean miss;
    public BlockHitResult(Vec3 location, BlockPos pos, boolean miss) { super(location); this.pos = pos; this.miss = miss; }
    public BlockPos m_82425_() { return pos; }
    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
