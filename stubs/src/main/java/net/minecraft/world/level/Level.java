// Stand-in for Minecraft's Level (not the real game code): entities, set blocks, weather, game time; particles and sounds recorded.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("the_nether"));

    /** A recorded particle or sound: what, where, and the numbers given with it. */
    public record Recorded(Object what, double x, double y, double z, double... extra) { }

    public final boolean f_46443_;
    public final List<Entity> standinEntities = new ArrayList<>();
    public final Map<BlockPos, BlockState> standinBlocks = new HashMap<>();
    public final List<Recorded> standinParticles = new ArrayList<>();
    public final List<Recorded> standinSounds = new ArrayList<>();
    private final RandomSource random = RandomSource.m_216327_();
    private final DamageSources damageSources = new DamageSources();
    private final WorldBorder border = new WorldBorder();
    protected ResourceKey<Level> dimension = f_46428_;
    public long standinGameTime;
    public int standinClearTime, standinRainTime, standinThunderTime;
    public boolean standinRaining, standinThundering;

    public Level(boolean clientSide) { f_46443_ = clientSide; }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public boolean m_5776_() { return f_46443_; }
    public long m_46467_() { return standinGameTime; }
    public RandomSource m_213780_() { return random; }
    public WorldBorder m_6857_() { return border; }

    /** addFreshEntity. */
    public boolean m_7967_(Entity e) {
        e.level = this;
        // Always true; the game's server world returns false for an entity whose UUID is already
        // present.
        if (!standinEntities.contains(e)) standinEntities.add(e);
        return true;
    }
    public void standinRemove(Entity e) { standinEntities.remove(e); }

    public Entity m_6815_(int id) {
        for (Entity e : standinEntities) if (e.m_19879_() == id) return e;
        return null;
    }
    public Player m_46003_(UUID id) { return standinByUuid(id) instanceof Player p ? p : null; }
    public Entity standinByUuid(UUID id) {
        for (Entity e : standinEntities) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    /** Entities of the class whose box meets the area and that pass the test. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> test) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(standinEntities))
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(area) && test.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) { return m_6443_(type, area, e -> true); }
    /** Entities other than the one given whose box meets the area and that pass the test. */
    public List<Entity> m_6249_(Entity except, AABB area, Predicate<? super Entity> test) {
        return m_6443_(Entity.class, area, e -> e != except && test.test(e));
    }

    public BlockState m_8055_(BlockPos pos) { return standinBlocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
    /**
     * Flags are ignored and no neighbours are updated; the game returns false outside the build
     * height or when the state is unchanged, while this always returns true.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (state.m_60795_()) standinBlocks.remove(pos); else standinBlocks.put(pos, state);
        return true;
    }

    /**
     * Fixed for every dimension; the game's nether has other limits.
     */
    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }
    /** Chunks are always loaded here. */
    public boolean m_46805_(BlockPos pos) { return true; }
    public boolean m_7232_(int chunkX, int chunkZ) { return true; }
    public boolean m_46832_(BlockPos from, BlockPos to) { return true; }

    /** Unit boxes of the solid blocks the box overlaps. */
    public Iterable<VoxelShape> m_186434_(Entity entity, AABB box) {
        List<VoxelShape> out = new ArrayList<>();
        for (BlockPos p : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))) {
            AABB unit = new AABB(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1);
            // Every non-air, non-water block counts as a full cube and the entity is ignored; the
            // game uses each block's own collision shape.
            if (m_8055_(p).standinSolid() && unit.m_82381_(box)) out.add(new VoxelShape(unit));
        }
        return out;
    }
    /** noCollision: no solid block in the box. */
    public boolean m_45756_(Entity entity, AABB box) { return !m_186434_(entity, box).iterator().hasNext(); }

    /** Block ray: first solid block the segment passes through. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.f_45682_, to = ctx.f_45683_;
        Vec3 d = to.m_82546_(from);
        // Samples eight points per block of length and ignores the context's block and fluid
        // modes, so a ray that only clips a corner can be missed; the game steps through every
        // block exactly.
        int steps = (int) Math.ceil(d.m_82553_() * 8);
        for (int i = 0; i <= steps; i++) {
            Vec3 p = steps == 0 ? from : from.m_82549_(d.m_82490_((double) i / steps));
            BlockPos bp = BlockPos.m_274446_(p);
            if (m_8055_(bp).standinSolid()) {
                Vec3 hit = new AABB(bp.m_123341_(), bp.m_123342_(), bp.m_123343_(), bp.m_123341_() + 1, bp.m_123342_() + 1, bp.m_123343_() + 1)
                        .m_82371_(from, to).orElse(p);
                return new BlockHitResult(hit, bp, false);
            }
        }
        return new BlockHitResult(to, BlockPos.m_274446_(to), true);
    }


    /** playSound: recorded. */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
        standinSounds.add(new Recorded(sound, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, volume, pitch));
    }
    public DamageSources m_269111_() { return damageSources; }

    /** addParticle: recorded. */
    public void m_7106_(ParticleOptions p, double x, double y, double z, double dx, double dy, double dz) {
        standinParticles.add(new Recorded(p, x, y, z, dx, dy, dz));
    }
}
