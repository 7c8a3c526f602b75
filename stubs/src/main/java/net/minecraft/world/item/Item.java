// Stand-in for Minecraft's Item (not the real game code).
package net.minecraft.world.item;

public class Item {
    public static class Properties { }
    public Item(Properties p) { }
    public ItemStack m_7968_() { return new ItemStack(this); }
}
