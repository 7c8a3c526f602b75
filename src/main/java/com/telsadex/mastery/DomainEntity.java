/*
 * Implements the visible sphere of a player's domain. initialize fixes the owner, the radius and
 * expand time from MasteryConfig, and the spawn game time, all in synced data so clients can draw
 * the growing shell. Each server tick it removes itself once the owner is offline or dead, the
 * domain time in MasteryRuntime has run out, or the runtime state names a different domain entity.
 * Otherwise it calls MasteryRuntime.domainPulse once every 20 ticks.
 */
package com.telsadex.mastery;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

/** Server-owned visible shell of a player's domain. It grows to its radius
 * after spawning and pulses the domain through MasteryRuntime while the
 * owner's domain lasts. */
public final class DomainEntity extends Entity {

    /**
     * All four values are synced and read on both sides; the defaults below apply until initialize
     * runs.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER =
            SynchedEntityData.m_135353_(DomainEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.m_135353_(DomainEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Long> BIRTH =
            SynchedEntityData.m_135353_(DomainEntity.class, EntityDataSerializers.f_244073_);
    private static final EntityDataAccessor<Integer> EXPAND =
            SynchedEntityData.m_135353_(DomainEntity.class, EntityDataSerializers.f_135028_);

    public DomainEntity(EntityType<? extends DomainEntity> type, Level level) {
        super(type, level);
        // No gravity, so the shell stays where initialize placed it.
        m_20242_(true);
    }

    public void initialize(ServerPlayer player) {
        f_19804_.m_135381_(OWNER, Optional.of(player.m_20148_()));
        f_19804_.m_135381_(RADIUS, MasteryConfig.DOMAIN_RADIUS.get().floatValue());
        f_19804_.m_135381_(BIRTH, m_9236_().m_46467_());
        f_19804_.m_135381_(EXPAND, MasteryConfig.DOMAIN_EXPAND.get());
        // Centred one block above the player's feet.
        m_6034_(player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_());
    }

    /** Current radius, easing out from zero to full over the expand time. */
    public float radius(float partial) {
        // Progress is the elapsed ticks plus the partial tick, divided by the expand time and
        // clamped to 0..1; the cubic ease-out grows fast, then slows. With expand 30 and radius
        // 12, after 15 ticks progress 0.5 gives 12 × (1 − 0.125) = 10.5.
        double progress = Math.min(1.0F, Math.max(0.0F,
                (m_9236_().m_46467_() + partial - f_19804_.m_135370_(BIRTH)) / f_19804_.m_135370_(EXPAND)));
        return (float) (f_19804_.m_135370_(RADIUS) * (1.0 - Math.pow(1.0 - progress, 3.0)));
    }

    @Override
    public boolean m_6783_(double distance) {
        // The input is a squared distance, so the shell stays rendered up to 256 blocks away.
        return distance < 65_536.0;
    }

    @Override
    public AABB m_6921_() {
        // Widening the culling box by the radius plus one keeps the whole shell drawn while its
        // small hitbox is off screen.
        return m_20191_().m_82400_(f_19804_.m_135370_(RADIUS) + 1.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Clients only render; ownership checks and pulses run on the server.
        if (!(m_9236_() instanceof ServerLevel level)) return;
        Player owner = f_19804_.m_135370_(OWNER).map(level::m_46003_).orElse(null);
        // The UUID match lets a newer domain for the same player retire this one.
        if (!(owner instanceof ServerPlayer player) || !player.m_6084_()
                || MasteryRuntime.state(player).domainUntil <= MasteryRuntime.now(player)
                || !m_20148_().equals(MasteryRuntime.state(player).domain)) {
            m_146870_();
            return;
        }
        if (f_19797_ % 20 == 0) MasteryRuntime.domainPulse(this, player);
    }

    @Override protected void m_8097_() {
        f_19804_.m_135372_(OWNER, Optional.empty());
        f_19804_.m_135372_(RADIUS, 12.0F);
        f_19804_.m_135372_(BIRTH, 0L);
        f_19804_.m_135372_(EXPAND, 30);
    }
    /**
     * A loaded shell removes itself at once and nothing is saved, so domains do not persist
     * through a reload.
     */
    @Override protected void m_7378_(CompoundTag tag) { m_146870_(); }
    @Override protected void m_7380_(CompoundTag tag) { }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
