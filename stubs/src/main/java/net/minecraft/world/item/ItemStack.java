// Stand-in for Minecraft's ItemStack (not the real game code): an item and a count.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null);
    private final Item item;
    private int count;
    public ItemStack(Item item) { this.item = item; count = item == null ? 0 : 1; }
    public Item m_41720_() { return item; }
    public void m_41774_(int n) { count -= n; } // shrink
    public boolean m_41619_() { return item == null || count <= 0; }
    public boolean m_204117_(TagKey<Item> tag) { return item != null && tag.standinContains(item); }
}
