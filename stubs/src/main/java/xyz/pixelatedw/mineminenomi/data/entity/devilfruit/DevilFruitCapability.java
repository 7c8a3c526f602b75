// Stand-in for Mine Mine no Mi's devil fruit capability (not the real code): data kept in entity.standinData.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

public class DevilFruitCapability implements IDevilFruit {
    private ResourceLocation fruit;
    private Item item;
    private boolean awakened, strongWater, weakWater, kairoseki;
    private MorphInfo morph;

    public static Optional<IDevilFruit> get(Entity entity) {
        if (!(entity instanceof LivingEntity)) return Optional.empty();
        return Optional.of((IDevilFruit) entity.standinData.computeIfAbsent(DevilFruitCapability.class, k -> new DevilFruitCapability()));
    }

    public Optional<ResourceLocation> getDevilFruit() { return Optional.ofNullable(fruit); }
    public void setDevilFruit(ResourceLocation fruit, Item item) { this.fruit = fruit; this.item = item; }
    public Item getDevilFruitItem() { return item; }
    public boolean hasAnyDevilFruit() { return fruit != null; }
    public void removeDevilFruit() { fruit = null; item = null; awakened = false; morph = null; }
    public boolean hasAwakenedFruit() { return awakened; }
    public void setAwakenedFruit(boolean value) { awakened = value; }
    public boolean hasYamiPower() { return fruit != null && fruit.m_135815_().equals("yami_yami"); }
    public boolean hasYomiPower() { return fruit != null && fruit.m_135815_().equals("yomi_yomi"); }
    public Optional<MorphInfo> getCurrentMorph() { return Optional.ofNullable(morph); }
    public void setCurrentMorph(MorphInfo morph) { this.morph = morph; }
    public void setStrongWaterWeakness(boolean value) { strongWater = value; }
    public void setWeakWaterWeakness(boolean value) { weakWater = value; }
    public void setKairosekiWeakness(boolean value) { kairoseki = value; }
    public boolean hasWaterWeakness() { return strongWater || weakWater; }
}
