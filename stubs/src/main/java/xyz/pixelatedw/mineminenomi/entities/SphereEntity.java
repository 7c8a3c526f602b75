// Stand-in for Mine Mine no Mi's sphere entity (not the real code): a coloured sphere with a radius.
package xyz.pixelatedw.mineminenomi.entities;

import java.awt.Color;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Colour and radius are plain fields here, neither saved nor sent to clients.
 */
public class SphereEntity extends Entity {
    public Color color;
    public float radius;

    public SphereEntity(EntityType<? extends SphereEntity> type, Level level) { super(type, level); }

    public void setColor(Color color) { this.color = color; }
    public void setRadius(float radius) { this.radius = radius; }

    @Override protected void m_8097_() { }
    @Override protected void m_7378_(CompoundTag tag) { }
    @Override protected void m_7380_(CompoundTag tag) { }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return null; }
}
