// Stand-in for Minecraft's Block (not the real game code): a named block with one default state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final String name;
    private final BlockState defaultState;

    public Block(String name) { this.name = name; defaultState = new BlockState(this); }
    public BlockState m_49966_() { return defaultState; }
    @Override public String toString() { return "Block{" + name + "}"; }
}
