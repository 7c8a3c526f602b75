// Stand-in for Mine Mine no Mi's devil fruit data (not the real code).
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

public interface IDevilFruit {
    Optional<ResourceLocation> getDevilFruit();
    void setDevilFruit(ResourceLocation fruit, Item item);
    Item getDevilFruitItem();
    boolean hasAnyDevilFruit();
    void removeDevilFruit();
    boolean hasAwakenedFruit();
    void setAwakenedFruit(boolean value);
    boolean hasYamiPower();
    boolean hasYomiPower();
    Optional<MorphInfo> getCurrentMorph();
    void setCurrentMorph(MorphInfo morph);
    void setStrongWaterWeakness(boolean value);
    void setWeakWaterWeakness(boolean value);
    void setKairosekiWeakness(boolean value);
    boolean hasWaterWeakness();
}
