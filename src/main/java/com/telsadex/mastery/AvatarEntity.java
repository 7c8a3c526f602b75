/*
 * Implements a ridable mount that one player owns and rides, with the rider held 5.25 blocks above
 * it. prepare builds and checks a new instance at the owner's position. acceptInput records a
 * six-bit input mask and the game time it arrived, and the server tick turns that mask into a
 * velocity relative to the rider's yaw. The server tick also removes the mount once its rider is
 * gone, is not the owner, is dead, or is no longer in form 4 per MasteryRuntime. On the client,
 * targets stored by the position-sync override are eased in over one to three ticks.
 */
package com.telsadex.mastery;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * Server-owned ridable entity for a player in form 4. The owner rides high
 * above it and steers it through input flags sent from the client.
 */
public final class AvatarEntity extends Entity {

    /**
     * Owner UUID, synced so both sides can run ownedBy; it stays empty until prepare sets it.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER =
            SynchedEntityData.m_135353_(AvatarEntity.class, EntityDataSerializers.f_135041_);

    /**
     * Bit mask from acceptInput, limited to the low six bits; tick zeroes it when it goes stale.
     */
    private int input;
    /**
     * Client-only interpolation state: steps is the ticks left to reach lx, ly, lz and yaw.
     */
    private int steps;
    private long inputAt;
    private double lx;
    private double ly;
    private double lz;
    private float yaw;

    public AvatarEntity(EntityType<? extends AvatarEntity> type, Level level) {
        super(type, level);
    }

    public UUID ownerId() {
        // Falls back to an all-zero UUID when nothing is stored, so callers never see an empty
        // Optional or null.
        return f_19804_.m_135370_(OWNER).orElse(new UUID(0L, 0L));
    }

    public boolean ownedBy(Entity entity) {
        return ownerId().equals(entity.m_20148_());
    }

    /** A fresh avatar at the owner's position, or null if it cannot be placed there. */
    public static AvatarEntity prepare(ServerPlayer owner) {
        // Returns null when the owner is already riding something; the avatar built below is
        // filled in but not added to the level here.
        if (owner.m_20159_()) return null;
        AvatarEntity avatar = MasteryEntities.AVATAR.get().m_20615_(owner.m_9236_());
        if (avatar == null) return null;
        avatar.f_19804_.m_135381_(OWNER, Optional.of(owner.m_20148_()));
        avatar.m_7678_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), owner.m_146908_(), 0.0F);
        // Rejects spots whose hull leaves the world border or lies below the minimum build height,
        // and spots with less than 9 blocks of room below the maximum build height for the raised
        // rider.
        if (!owner.m_9236_().m_6857_().m_61935_(avatar.m_20191_())
                || avatar.m_20186_() < owner.m_9236_().m_141937_()
                || avatar.m_20186_() + 9.0 > owner.m_9236_().m_151558_()) return null;
        // Shifting the floored hull edges right by 4 gives chunk coordinates, e.g. x = -1.5 floors
        // to -2 and becomes chunk -1; every chunk the hull touches must be loaded.
        int minX = (int) Math.floor(avatar.m_20191_().f_82288_) >> 4;
        int maxX = (int) Math.floor(avatar.m_20191_().f_82291_) >> 4;
        int minZ = (int) Math.floor(avatar.m_20191_().f_82290_) >> 4;
        int maxZ = (int) Math.floor(avatar.m_20191_().f_82293_) >> 4;
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                if (!owner.m_9236_().m_7232_(x, z)) return null;
            }
        }
        // Any block collision inside the hull fails placement.
        if (owner.m_9236_().m_186434_(avatar, avatar.m_20191_()).iterator().hasNext()) return null;
        return avatar;
    }

    /** Store the owner's intent for the next server tick. States: 1 fwd, 2 back, 4 left, 8 right,
     * 16 jump, 32 sprint. */
    public boolean acceptInput(ServerPlayer player, int state) {
        // Rejects calls made on the client, calls from anyone but the owner, calls when the owner
        // is not both riding and controlling this avatar, and any state with a bit above 32 set.
        if (m_9236_().f_46443_ || !ownedBy(player) || player.m_20202_() != this || m_146895_() != player
                || (state & ~0x3F) != 0) {
            return false;
        }
        input = state;
        // The timestamp lets tick drop input that has not been refreshed within 10 ticks.
        inputAt = m_9236_().m_46467_();
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The client side only interpolates; physics and removal run on the server.
        if (m_9236_().f_46443_) {
            // Ease toward the last server position over the remaining steps.
            if (steps > 0) {
                // Dividing the remaining gap by steps lands exactly on the target at the last
                // step: with 3 steps it covers 1/3, then 1/2 of what is left, then all of it.
                m_6034_(m_20185_() + (lx - m_20185_()) / steps,
                        m_20186_() + (ly - m_20186_()) / steps,
                        m_20189_() + (lz - m_20189_()) / steps);
                // Wrapping the yaw difference turns the short way, e.g. from 170 to -170 degrees
                // it turns 20 degrees rather than 340.
                m_146922_(m_146908_() + Mth.m_14177_(yaw - m_146908_()) / steps);
                steps--;
            }
            return;
        }
        // On the server, the avatar ejects its passengers and removes itself unless its living
        // owner controls it and is still in form 4.
        if (!(m_146895_() instanceof ServerPlayer controller)
                || !ownedBy(controller) || !controller.m_6084_() || MasteryRuntime.state(controller).form != 4) {
            m_20153_();
            m_146870_();
            return;
        }

        // Inputs older than half a second are treated as released.
        if (m_9236_().m_46467_() - inputAt > 10L) input = 0;
        // Opposite keys cancel: forward and back together give 0.
        double forward = ((input & 1) != 0 ? 1 : 0) - ((input & 2) != 0 ? 1 : 0);
        double strafe = ((input & 8) != 0 ? 1 : 0) - ((input & 4) != 0 ? 1 : 0);
        // Diagonals are normalised only above length 1: forward plus right gives hypot 1.414, so
        // at speed 0.21 each axis gets about 0.148 and the total stays 0.21.
        double magnitude = Math.max(1.0, Math.hypot(forward, strafe));
        double yr = Math.toRadians(controller.m_146908_());
        double speed = (input & 32) != 0 ? 0.30 : 0.21;
        // Gravity of 0.08 per tick builds on the current vertical velocity; a jump from the ground
        // replaces it with 0.80, and the fall speed is capped at -2.0.
        double dy = m_20184_().f_82480_ - 0.08;
        if (m_20096_() && (input & 16) != 0) dy = 0.80;
        // Direction follows the rider's yaw, not the avatar's: at yaw 0, forward is +z and right
        // strafe is -x.
        Vec3 move = new Vec3((-Math.sin(yr) * forward - Math.cos(yr) * strafe) * speed / magnitude,
                Math.max(-2.0, dy),
                (Math.cos(yr) * forward - Math.sin(yr) * strafe) * speed / magnitude);
        Vec3 nextHull = m_20182_().m_82549_(move);
        // If the block one step ahead in the direction of travel is not loaded, or the new
        // position leaves the world border, horizontal motion is dropped and only the vertical
        // part is kept.
        if (!m_9236_().m_46805_(m_20183_()
                .m_7918_((int) Math.signum(move.f_82479_), 0, (int) Math.signum(move.f_82481_)))
                || !m_9236_().m_6857_().m_61937_(BlockPos.m_274446_(nextHull))) {
            move = new Vec3(0.0, move.f_82480_, 0.0);
        }
        m_20256_(move);
        m_6478_(MoverType.SELF, move);
        // After a vertical collision (landing or a ceiling) the vertical velocity is zeroed, while
        // x and z are kept.
        if (f_19863_) m_20256_(m_20184_().m_82542_(1.0, 0.0, 1.0));
        // The avatar copies the rider's facing, and both fall distances are reset every tick so
        // neither builds up fall damage.
        m_146922_(controller.m_146908_());
        controller.f_19789_ = 0.0F;
        f_19789_ = 0.0F;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Clients never process damage. Hits caused by the owner are ignored, and other hits go to
        // the riding player, so the avatar itself never takes them.
        if (m_9236_().f_46443_) return false;
        if (source.m_7639_() != null && ownedBy(source.m_7639_())) return false;
        if (m_146895_() instanceof ServerPlayer player) return player.m_6469_(source, amount);
        return false;
    }

    @Override
    public boolean m_6087_() {
        // Stays targetable until it is removed.
        return !m_213877_();
    }

    @Override
    protected void m_19956_(Entity passenger, MoveFunction move) {
        // Holds the rider 5.25 blocks above the avatar's feet, straight over its centre.
        if (m_20363_(passenger)) move.m_20372_(passenger, m_20185_(), m_20186_() + 5.25, m_20189_());
    }

    @Override
    public boolean shouldRiderSit() {
        return false;
    }

    @Override
    protected boolean m_7310_(Entity passenger) {
        // Only the owner may mount, and only while no one else rides, so there is at most one
        // passenger.
        return ownedBy(passenger) && m_20197_().isEmpty();
    }

    @Override
    protected void m_20351_(Entity passenger) {
        super.m_20351_(passenger);
        // Fall distance is cleared on mount; on the server, a living rider gets a 160-tick,
        // non-ambient, visible effect at amplifier 0.
        passenger.f_19789_ = 0.0F;
        if (!m_9236_().f_46443_ && passenger instanceof LivingEntity living && living.m_6084_()) {
            living.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 160, 0, false, true));
        }
    }

    /** Dismount on a ring around the avatar, rising until a free spot is found; otherwise high above it. */
    @Override
    public Vec3 m_7688_(LivingEntity passenger) {
        // Tries 8 points at 45-degree steps on a circle of radius 2.8, at heights 0 to 3 above the
        // avatar, lowest first; a point counts if its block is loaded and the rider's box moved
        // there collides with nothing.
        for (int dy = 0; dy <= 3; dy++) {
            for (int i = 0; i < 8; i++) {
                double angle = (Math.PI / 4.0) * i;
                Vec3 point = m_20182_().m_82520_(Math.cos(angle) * 2.8, dy, Math.sin(angle) * 2.8);
                if (m_9236_().m_46805_(BlockPos.m_274446_(point))
                        && m_9236_().m_45756_(passenger,
                        passenger.m_20191_().m_82383_(point.m_82546_(passenger.m_20182_())))) return point;
            }
        }
        // If all 32 points fail, the rider is released 9.2 blocks above the avatar.
        return m_20182_().m_82520_(0.0, 9.2, 0.0);
    }

    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        // Only records the latest server position for the client tick to ease toward; a teleport
        // snaps in one step and anything else takes 3, whatever step count is passed in.
        lx = x;
        ly = y;
        lz = z;
        yaw = yRot;
        this.steps = teleport ? 1 : 3;
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(OWNER, Optional.empty());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A loaded avatar removes itself at once, and nothing is written on save, so avatars do
        // not survive a reload.
        m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
