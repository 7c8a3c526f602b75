// Stand-in for Minecraft's BlockState (not the real game code): a block's state; air is empty.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }
    public Block m_60734_() { return block; }
    /** isAir. */
    public boolean m_60795_() { return block == Blocks.f_50016_; }
    /** Harness: blocks movement and rays (not air, not water). */
    public boolean standinSolid() { return !m_60795_() && block != Blocks.f_49990_; }
    @Override public String toString() { return block.toString(); }
}
