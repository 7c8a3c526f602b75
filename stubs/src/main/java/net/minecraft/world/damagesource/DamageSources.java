// Stand-in for Minecraft's DamageSources (not the real game code): the source factories this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269075_(Player p) { return new DamageSource(DamageTypes.f_268464_, p); }
    public DamageSource m_269333_(LivingEntity e) { return new DamageSource(DamageTypes.f_268566_, e); }
    public DamageSource m_269425_() { return new DamageSource(DamageTypes.MAGIC); }
    public DamageSource m_269341_() { return new DamageSource(DamageTypes.GENERIC); }
}
