// Stand-in for Mine Mine no Mi's haki capability (not the real code): data kept in entity.standinData.
package xyz.pixelatedw.mineminenomi.data.entity.haki;

import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class HakiCapability implements IHakiData {
    private float totalExp;
    private float maxExp = 100;
    private int overuse;
    private int maxOveruse = 1000;

    public static Optional<IHakiData> get(Entity entity) {
        if (!(entity instanceof LivingEntity)) return Optional.empty();
        return Optional.of((IHakiData) entity.standinData.computeIfAbsent(HakiCapability.class, k -> new HakiCapability()));
    }

    public float getTotalHakiExp() { return totalExp; }
    public void setTotalHakiExp(float exp) { totalExp = exp; }
    public float getMaxHakiExp() { return maxExp; }
    public int getHakiOveruse() { return overuse; }
    public void setHakiOveruse(int value) { overuse = Math.max(0, value); }
    public void alterHakiOveruse(int delta) { setHakiOveruse(overuse + delta); }
    public int getMaxOveruse() { return maxOveruse; }
    public void setMaxOveruse(int value) { maxOveruse = value; }
}
