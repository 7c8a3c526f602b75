// Stand-in for Mine Mine no Mi's Art of Weather cloud (not the real code): a plain entity that /weatherreset removes.
package xyz.pixelatedw.mineminenomi.entities.clouds;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class WeatherCloudEntity extends Entity {
    public WeatherCloudEntity(EntityType<? extends WeatherCloudEntity> type, Level level) { super(type, level); }

    @Override protected void m_8097_() { }
    @Override protected void m_7378_(CompoundTag tag) { }
    @Override protected void m_7380_(CompoundTag tag) { }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return null; }
}
