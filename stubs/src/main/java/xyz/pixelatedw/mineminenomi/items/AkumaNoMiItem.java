// Stand-in for Mine Mine no Mi's devil fruit item (not the real code): an item with a fruit type.
package xyz.pixelatedw.mineminenomi.items;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import xyz.pixelatedw.mineminenomi.api.events.onefruit.EatDevilFruitEvent;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;

public class AkumaNoMiItem extends Item {
    public enum FruitType { PARAMECIA, LOGIA, ZOAN, ANCIENT_ZOAN, MYTHICAL_ZOAN, ARTIFICIAL_ZOAN }

    private final FruitType type;

    public AkumaNoMiItem(FruitType type) {
        super(new Item.Properties());
        this.type = type;
    }

    public FruitType getType() { return type; }

    private ResourceLocation fruit;

    /** The fruit of that devil fruit id. */
    public AkumaNoMiItem(FruitType type, ResourceLocation fruit) { this(type); this.fruit = fruit; }

    /** Finished eating: a player posts EatDevilFruitEvent.Pre; unless canceled, the eater gets this fruit and one is used up. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (entity instanceof Player player && MinecraftForge.EVENT_BUS.post(new EatDevilFruitEvent.Pre(player))) return stack;
        DevilFruitCapability.get(entity).ifPresent(df -> df.setDevilFruit(fruit, this));
        stack.m_41774_(1);
        return stack;
    }
}
