// Stand-in for Mine Mine no Mi's Amaterasu beam projectile (not the real code): a visual beam with owner, colour, size and damage.
package xyz.pixelatedw.mineminenomi.entities.projectiles.abilities.pika;

import java.awt.Color;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModProjectiles;

/**
 * In this stub the beam neither moves nor hits anything: it removes itself on its twentieth tick,
 * and damage and visualOnly are stored but unused.
 */
public class AmaterasuProjectile extends Entity {
    public final LivingEntity owner;
    public final IAbility ability;
    public Color color;
    public float size, damage;
    public boolean visualOnly;
    private int age;

    public AmaterasuProjectile(Level level, LivingEntity owner, IAbility ability) {
        super(ModProjectiles.AMATERASU.get(), level);
        this.owner = owner;
        this.ability = ability;
    }

    /**
     * The layer argument is ignored; only one colour is kept.
     */
    public void setColor(Color color, int layer) { this.color = color; }
    public void setSize(float size) { this.size = size; }
    public void setDamage(float damage) { this.damage = damage; }
    public void setVisualOnly() { this.visualOnly = true; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (++age >= 20) m_146870_();
    }

    @Override protected void m_8097_() { }
    @Override protected void m_7378_(CompoundTag tag) { }
    @Override protected void m_7380_(CompoundTag tag) { }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return null; }

    /** The beam's own flight setup; nothing to do here. */
    public void m_6128_() { }
}
