// Stand-in for Mine Mine no Mi's MorphInfo (not the real code): a devil fruit form with its key, partial flag and eye height.
package xyz.pixelatedw.mineminenomi.api.morph;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class MorphInfo {
    private final ResourceLocation key;
    private final boolean partial;
    private final float eyeHeight;

    public MorphInfo(ResourceLocation key, boolean partial, float eyeHeight) {
        this.key = key;
        this.partial = partial;
        this.eyeHeight = eyeHeight;
    }

    public ResourceLocation getKey() { return key; }

    public boolean isPartial() { return partial; }

    public float getEyeHeight(LivingEntity entity) { return eyeHeight; }
}
