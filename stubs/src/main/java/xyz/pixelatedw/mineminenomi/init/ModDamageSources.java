// Stand-in for Mine Mine no Mi's damage source factory (not the real code): ability damage is the user's melee source.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public final class ModDamageSources {
    private static final ModDamageSources INSTANCE = new ModDamageSources();

    public static ModDamageSources getInstance() { return INSTANCE; }

    public DamageSource ability(Player user, AbilityCore<?> core) { return user.m_269291_().m_269075_(user); }
}
