// Stand-in for Mine Mine no Mi's MorphComponent (not the real code): whether the user is in a form.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;

public class MorphComponent extends AbilityComponent {
    public static final AbilityComponentKey<MorphComponent> KEY = new AbilityComponentKey<>("morph");
    private MorphInfo morph;

    public MorphComponent(IAbility ability) { super(ability, KEY); }

    /** The form is also the devil fruit's current morph while it lasts. */
    public void startMorph(LivingEntity entity, MorphInfo info) { this.morph = info; DevilFruitCapability.get(entity).ifPresent(df -> df.setCurrentMorph(info)); }
    public void stopMorph(LivingEntity entity) { this.morph = null; DevilFruitCapability.get(entity).ifPresent(df -> df.setCurrentMorph(null)); }
    public boolean isMorphed() { return morph != null; }
    public MorphInfo getCurrentMorph() { return morph; }

    /** Entities that make up a multi-part form, by part name. */
    public final java.util.Map<String, net.minecraft.world.entity.Entity> parts = new java.util.LinkedHashMap<>();
    public java.util.Map<String, net.minecraft.world.entity.Entity> getParts() { return parts; }
}
