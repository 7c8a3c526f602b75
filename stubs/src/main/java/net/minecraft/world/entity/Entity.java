// Stand-in for Minecraft's Entity (not the real game code): position, motion, riding, synced data, the members this mod calls.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Entity {
    private static int nextId = 1;
    public Level level;
    public final Map<Object, Object> standinData = new HashMap<>();
    private final EntityType<?> type;
    private int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData f_19804_;
    private double x, y, z;
    public double f_19790_, f_19791_, f_19792_; // previous tick position
    private float yRot, xRot;
    private Vec3 motion = Vec3.f_82478_;
    public float f_19789_; // fall distance
    public boolean f_19863_; // vertical collision: the vertical part of the last move was blocked (landing, or a ceiling)
    public boolean f_19864_; // hurtMarked: motion must be sent to the client
    public boolean f_19812_; // noPhysics
    public int f_19797_; // tick count
    private boolean onGround, noGravity, removed, shiftDown;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private final RandomSource random = RandomSource.m_216327_();
    private final CompoundTag persistentData = new CompoundTag();

    @FunctionalInterface public interface MoveFunction { void m_20372_(Entity e, double x, double y, double z); }

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        f_19804_ = new SynchedEntityData(this);
        m_8097_();
    }

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; } // setId: the client copy takes the server's id
    public UUID m_20148_() { return uuid; }
    public void standinSetUUID(UUID u) { uuid = u; }
    public CompoundTag getPersistentData() { return persistentData; }

    /**
     * Only keeps the last position, counts ticks and follows the vehicle; there is no fire, fluid
     * or portal handling as in the game.
     */
    public void m_8119_() {
        f_19790_ = x; f_19791_ = y; f_19792_ = z;
        f_19797_++;
        if (vehicle != null) vehicle.m_19956_(this, Entity::m_6034_);
    }

    // position and rotation
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public int m_146903_() { return (int) Math.floor(x); }
    public int m_146904_() { return (int) Math.floor(y); }
    public int m_146907_() { return (int) Math.floor(z); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) { m_6034_(x, y, z); f_19790_ = x; f_19791_ = y; f_19792_ = z; this.yRot = yRot; this.xRot = xRot; }
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float r) { yRot = r; }
    public void m_146926_(float r) { xRot = r; }
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) { m_6034_(x, y, z); this.yRot = yRot; this.xRot = xRot; }
    public Vec3 m_20154_() { return Vec3.m_82498_(xRot, yRot); }
    public float m_20205_() { return type == null ? 0.6F : type.width; }
    public float m_20206_() { return type == null ? 1.8F : type.height; }
    public float m_20192_() { return m_20206_() * 0.85F; } // eye height
    public Vec3 m_146892_() { return new Vec3(x, y + m_20192_(), z); }
    /**
     * The partial tick is ignored here; the game blends the last and current positions by it.
     */
    public Vec3 m_20299_(float partial) { return m_146892_(); }
    public AABB m_20191_() { double w = m_20205_() / 2; return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w); }
    public AABB m_6921_() { return m_20191_(); }
    /**
     * A fixed 64-block range here; the game scales the distance by hull size and a view setting.
     */
    public boolean m_6783_(double d) { return d < 4096.0; }
    public float m_6143_() { return 0.0F; }
    public double m_20275_(double x, double y, double z) { double a = this.x - x, b = this.y - y, c = this.z - z; return a * a + b * b + c * c; }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    public float m_274421_() { return 0.6F; } // max step height

    // motion
    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 v) { motion = v; }
    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }
    /**
     * Sets the hurtMarked field here; the game's push sets a separate impulse flag instead.
     */
    public void m_5997_(double x, double y, double z) { motion = motion.m_82520_(x, y, z); f_19864_ = true; } // push
    /** Moves by the vector, one axis at a time (vertical, then x, then z); an axis whose step would enter a block stops where the hull touches it. */
    public void m_6478_(MoverType type, Vec3 move) {
        if (f_19812_ || level == null) {
            m_6034_(x + move.f_82479_, y + move.f_82480_, z + move.f_82481_);
            f_19863_ = false;
            onGround = false;
            return;
        }
        // No stepping up onto low blocks, fall distance or block effects here, unlike the game's
        // move.
        f_19863_ = !standinStep(0, move.f_82480_, 0);
        standinStep(move.f_82479_, 0, 0);
        standinStep(0, 0, move.f_82481_);
        onGround = f_19863_ && move.f_82480_ < 0;
    }

    /** Steps along one axis; blocks ahead of the hull on that axis cut the step short at contact. False when it was cut. */
    private boolean standinStep(double dx, double dy, double dz) {
        double step = dx + dy + dz, go = step;
        if (step == 0) return true;
        AABB hull = m_20191_();
        for (VoxelShape shape : level.m_186434_(this, hull.m_82363_(dx, dy, dz))) {
            AABB b = shape.box;
            double gap = dx != 0 ? (step > 0 ? b.f_82288_ - hull.f_82291_ : b.f_82291_ - hull.f_82288_)
                    : dy != 0 ? (step > 0 ? b.f_82289_ - hull.f_82292_ : b.f_82292_ - hull.f_82289_)
                    : (step > 0 ? b.f_82290_ - hull.f_82293_ : b.f_82293_ - hull.f_82290_);
            if (step > 0 && gap >= -1.0e-7) go = Math.min(go, Math.max(0, gap));
            if (step < 0 && gap <= 1.0e-7) go = Math.max(go, Math.min(0, gap));
        }
        m_6034_(x + (dx != 0 ? go : 0), y + (dy != 0 ? go : 0), z + (dz != 0 ? go : 0));
        return go == step;
    }
    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean g) { onGround = g; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean b) { noGravity = b; }
    /**
     * Tests only the block at the feet; the game tracks fluid contact across the hull.
     */
    public boolean m_20072_() { return level != null && level.m_8055_(m_20183_()).m_60734_() == Blocks.f_49990_; } // in water
    /**
     * Always false here; the game checks for lava touching the hull.
     */
    public boolean m_20077_() { return false; } // in lava
    public boolean m_6144_() { return shiftDown; }
    public void m_20260_(boolean b) { shiftDown = b; }
    public boolean m_5833_() { return false; } // spectator
    public boolean m_6087_() { return false; } // pickable
    /**
     * Always false here; the game compares teams.
     */
    public boolean m_7307_(Entity e) { return false; } // allied
    public RandomSource m_217043_() { return random; }
    public Component m_7755_() { return Component.m_237113_(type == null ? getClass().getSimpleName() : type.name); }
    public Component m_5446_() { return m_7755_(); }

    // life
    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }
    public void m_146870_() { removed = true; m_20153_(); m_8127_(); if (level != null) level.standinRemove(this); }
    public boolean m_6469_(DamageSource src, float amount) { return false; }
    /**
     * Only removal counts here; the game also checks the invulnerable flag.
     */
    public boolean m_6673_(DamageSource src) { return removed; } // invulnerable to
    public DamageSources m_269291_() { return level.m_269111_(); }

    // riding
    public Entity m_20202_() { return vehicle; }
    public boolean m_20159_() { return vehicle != null; }
    public boolean m_20160_() { return !passengers.isEmpty(); }
    public List<Entity> m_20197_() { return Collections.unmodifiableList(passengers); }
    public boolean m_20363_(Entity e) { return passengers.contains(e); }
    public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); } // controlling passenger
    public Entity m_20201_() { Entity e = this; while (e.vehicle != null) e = e.vehicle; return e; }
    public boolean m_7998_(Entity v, boolean force) {
        if (v == this || vehicle == v || (!force && !v.m_7310_(this))) return false;
        if (vehicle != null) m_8127_();
        vehicle = v;
        v.m_20351_(this);
        v.m_19956_(this, Entity::m_6034_);
        return true;
    }
    public void m_8127_() { // stop riding
        Entity v = vehicle;
        if (v == null) return;
        vehicle = null;
        v.m_20351_removal(this);
        if (this instanceof LivingEntity l) { Vec3 p = v.m_7688_(l); m_6034_(p.f_82479_, p.f_82480_, p.f_82481_); }
    }
    private void m_20351_removal(Entity p) { m_20352_(p); }
    protected void m_20352_(Entity p) { passengers.remove(p); }
    protected void m_20351_(Entity p) { passengers.add(p); }
    protected boolean m_7310_(Entity p) { return passengers.isEmpty(); }
    public void m_20153_() { for (Entity p : new ArrayList<>(passengers)) p.m_8127_(); }
    /**
     * Riders sit at the top of the hull here; the game places them at three quarters of the height
     * plus the rider's own offset.
     */
    protected void m_19956_(Entity p, MoveFunction move) { if (m_20363_(p)) move.m_20372_(p, x, y + m_20206_(), z); }
    public Vec3 m_7688_(LivingEntity p) { return new Vec3(x, y + m_20206_(), z); }
    public boolean shouldRiderSit() { return true; }

    // data and saving
    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);
    public SynchedEntityData m_20088_() { return f_19804_; }
    /**
     * Null here; in the game every entity must build its spawn packet.
     */
    public Packet<ClientGamePacketListener> m_5654_() { return null; }
}
