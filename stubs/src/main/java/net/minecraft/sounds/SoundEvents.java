// Stand-in for Minecraft's SoundEvents (not the real game code): the sounds this mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11679_ = of("entity.player.attack.sweep");
    public static final SoundEvent f_11913_ = of("entity.generic.explode");
    public static final SoundEvent f_12317_ = of("entity.player.attack.strong");
    public static final SoundEvent f_12514_ = of("entity.player.attack.crit");
    private static SoundEvent of(String p) { return new SoundEvent(new ResourceLocation("minecraft", p)); }
}
