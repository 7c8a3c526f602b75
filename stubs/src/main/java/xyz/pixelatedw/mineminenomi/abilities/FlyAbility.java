// Stand-in for Mine Mine no Mi's flight ability base (not the real code): a flying flag saved as isFlying.
package xyz.pixelatedw.mineminenomi.abilities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public abstract class FlyAbility extends Ability {
    protected boolean flying;

    public FlyAbility(AbilityCore<?> core) { super(core); }

    public void setFlying(boolean flying) { this.flying = flying; }

    public void disableFlight(Player player) { flying = false; }

    public void saveAdditional(CompoundTag tag) { tag.m_128379_("isFlying", flying); }
}
