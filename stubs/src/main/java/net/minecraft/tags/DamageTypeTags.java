// Stand-in for Minecraft's DamageTypeTags (not the real game code): the tags this mod tests.
package net.minecraft.tags;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import static net.minecraft.world.damagesource.DamageTypes.*;

public class DamageTypeTags {
    /**
     * Members are fixed here; the game loads these tags from data, each listing more types.
     */
    public static final TagKey<DamageType> f_268524_ = new TagKey<>(new ResourceLocation("minecraft", "is_projectile"), Set.of(f_268511_, THROWN));
    public static final TagKey<DamageType> f_268738_ = new TagKey<>(new ResourceLocation("minecraft", "bypasses_armor"), Set.of(MAGIC, INDIRECT_MAGIC));
    public static final TagKey<DamageType> f_268415_ = new TagKey<>(new ResourceLocation("minecraft", "is_explosion"), Set.of(EXPLOSION));
    public static final TagKey<DamageType> f_268745_ = new TagKey<>(new ResourceLocation("minecraft", "witch_resistant_to"), Set.of(MAGIC, INDIRECT_MAGIC));
}
