// Stand-in for Minecraft's Blocks (not the real game code): the blocks this mod names.
package net.minecraft.world.level.block;

public final class Blocks {
    private Blocks() { }
    public static final Block f_50016_ = new Block("air");
    public static final Block f_50493_ = new Block("dirt");
    public static final Block f_49990_ = new Block("water");
}
