// Stand-in for Mine Mine no Mi's AbilityDescriptionLine (not the real code): a text line built per viewer.
package xyz.pixelatedw.mineminenomi.api.abilities;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

@FunctionalInterface
public interface AbilityDescriptionLine {
    Component create(LivingEntity entity, IAbility ability);

    static AbilityDescriptionLine of(AbilityDescriptionLine line) { return line; }
}
