// Stand-in for Mine Mine no Mi's damage source factory (not the real code): ability damage is the user's melee source.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesources.AbilityDamageSource;

public final class ModDamageSources {
    private static final ModDamageSources INSTANCE = new ModDamageSources();

    public static ModDamageSources getInstance() { return INSTANCE; }

    public DamageSource ability(Player user, AbilityCore<?> core) { return new Ability(user); }

    /** Marked as an ability's damage, so handlers can tell it from a plain hit. */
    private static final class Ability extends DamageSource implements AbilityDamageSource {
        Ability(Player user) { super(DamageTypes.f_268464_, user); }
    }
}
