// Stand-in for Mine Mine no Mi's trap block (not the real code): only its owner walks on it freely.
package xyz.pixelatedw.mineminenomi.blocks;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;

public class TrapAbilityBlock extends Block {
    public UUID owner;

    public TrapAbilityBlock(String name) { super(name); }

    public boolean canWalkOn(LivingEntity entity) { return owner != null && owner.equals(entity.m_20148_()); }
}
