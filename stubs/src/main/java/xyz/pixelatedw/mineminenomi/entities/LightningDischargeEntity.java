// Stand-in for Mine Mine no Mi's lightning discharge entity (not the real code): a visual spark that lives aliveTicks ticks.
package xyz.pixelatedw.mineminenomi.entities;

import java.awt.Color;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * In this stub the entity only counts ticks and removes itself; its colour, size and shape fields
 * are stored but never drawn, saved or synced.
 */
public class LightningDischargeEntity extends Entity {
    public UUID owner;
    public Color color, outlineColor;
    public float length, size;
    public int aliveTicks = 10, density, details, updateRate;
    public boolean split;
    private int age;

    public LightningDischargeEntity(EntityType<? extends LightningDischargeEntity> type, Level level) { super(type, level); }

    public void setOwner(UUID owner) { this.owner = owner; }
    public void setColor(Color color) { this.color = color; }
    public void setOutlineColor(Color color) { this.outlineColor = color; }
    public void setLightningLength(float length) { this.length = length; }
    public void setAliveTicks(int ticks) { this.aliveTicks = ticks; }
    public void setSplit() { this.split = true; }
    public void setDensity(int density) { this.density = density; }
    public void setSize(float size) { this.size = size; }
    public void setDetails(int details) { this.details = details; }
    public void setUpdateRate(int rate) { this.updateRate = rate; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The count rises before the check, so with the default 10 the entity is removed on its
        // tenth tick, and 0 or less removes it on its first.
        if (++age >= aliveTicks) m_146870_();
    }

    @Override protected void m_8097_() { }
    @Override protected void m_7378_(CompoundTag tag) { }
    @Override protected void m_7380_(CompoundTag tag) { }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return null; }
}
