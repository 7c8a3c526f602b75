// Stand-in for Minecraft's MobEffect (not the real game code): a category and a colour.
package net.minecraft.world.effect;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    public MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }
    public MobEffectCategory m_19483_() { return category; }
    public int m_19484_() { return color; }
    public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; }
}
