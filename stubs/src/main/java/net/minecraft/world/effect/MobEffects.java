// Stand-in for Minecraft's MobEffects (not the real game code): the vanilla effects this mod names.
package net.minecraft.world.effect;

/**
 * Only seven of the game's effects exist here, each registered under its vanilla id by the static
 * block below.
 */
public class MobEffects {
    public static final MobEffect f_19596_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x7CAFC6); // speed
    public static final MobEffect f_19597_ = new MobEffect(MobEffectCategory.HARMFUL, 0x5A6C81); // slowness
    public static final MobEffect f_19599_ = new MobEffect(MobEffectCategory.HARMFUL, 0x4A4217); // mining fatigue
    public static final MobEffect f_19600_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x932423); // strength
    public static final MobEffect f_19606_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x99453A); // resistance
    public static final MobEffect f_19613_ = new MobEffect(MobEffectCategory.HARMFUL, 0x484D48); // weakness
    public static final MobEffect f_19591_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFEFD1); // slow falling

    static {
        String[] ids = {"speed", "slowness", "mining_fatigue", "strength", "resistance", "weakness", "slow_falling"};
        MobEffect[] effects = {f_19596_, f_19597_, f_19599_, f_19600_, f_19606_, f_19613_, f_19591_};
        for (int i = 0; i < ids.length; i++)
            net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS.register(new net.minecraft.resources.ResourceLocation("minecraft", ids[i]), effects[i]);
    }
}
