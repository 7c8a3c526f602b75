// Stand-in for Mine Mine no Mi's devil fruit item (not the real code): an item with a fruit type.
package xyz.pixelatedw.mineminenomi.items;

import net.minecraft.world.item.Item;

public class AkumaNoMiItem extends Item {
    public enum FruitType { PARAMECIA, LOGIA, ZOAN, ANCIENT_ZOAN, MYTHICAL_ZOAN, ARTIFICIAL_ZOAN }

    private final FruitType type;

    public AkumaNoMiItem(FruitType type) {
        super(new Item.Properties());
        this.type = type;
    }

    public FruitType getType() { return type; }
}
