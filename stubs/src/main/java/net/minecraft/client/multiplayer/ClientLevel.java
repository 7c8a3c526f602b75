// Stand-in for Minecraft's ClientLevel (not the real game code): the client's copy of a level.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;

/** A client-side level (isClientSide true); particles go to the client's particle engine. */
public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    /** Game time as synced from the integrated server's overworld (own clock when there is none). */
    @Override
    public long m_46467_() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server != null ? server.m_129783_().m_46467_() : super.m_46467_();
    }

    /** Adds a particle: recorded, and spawned through the particle engine's provider. */
    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        super.m_7106_(options, x, y, z, dx, dy, dz);
        Minecraft.m_91087_().f_91061_.add(options, this, x, y, z, dx, dy, dz);
    }

    /** Spawn packet: a copy of the server's entity (its type, id, UUID, place, motion and synced data) joins this level. */
    public Entity standinSpawn(Entity source) {
        Entity copy = source.m_6095_().m_20615_(this);
        if (copy == null) return null;
        copy.m_20234_(source.m_19879_());
        copy.standinSetUUID(source.m_20148_());
        copy.m_7678_(source.m_20185_(), source.m_20186_(), source.m_20189_(), source.m_146908_(), source.m_146909_());
        copy.m_20256_(source.m_20184_());
        copy.m_20088_().standinCopy(source.m_20088_());
        m_7967_(copy);
        return copy;
    }

    /** Add-player packet: a copy of a player that the client's server player starts tracking joins this level, in its place. */
    public void standinAddPlayer(Player source) {
        RemotePlayer copy = new RemotePlayer(this, source.m_20148_(), source.m_7755_().getString());
        copy.m_20234_(source.m_19879_());
        m_7967_(copy);
        standinFollow(copy, source);
    }

    /**
     * Each client tick: players' copies take their server player's place and devil fruit form (the stand-in client moves nothing
     * itself, so the local player too); other players' copies leave once theirs is gone from the client's server level.
     */
    public void standinFollow(Level server) {
        for (Entity e : new ArrayList<>(standinEntities)) {
            if (!(e instanceof AbstractClientPlayer copy)) continue;
            Player source = server.m_46003_(copy.m_20148_());
            if (source != null && !source.m_213877_()) standinFollow(copy, source);
            else if (copy instanceof RemotePlayer) copy.m_146870_();
        }
    }

    private static void standinFollow(AbstractClientPlayer copy, Player source) {
        copy.m_7678_(source.m_20185_(), source.m_20186_(), source.m_20189_(), source.m_146908_(), source.m_146909_());
        copy.f_19790_ = source.f_19790_;
        copy.f_19792_ = source.f_19792_;
        copy.f_20883_ = source.f_20883_;
        copy.m_20256_(source.m_20184_());
        IDevilFruit from = DevilFruitCapability.get(source).orElseThrow(), to = DevilFruitCapability.get(copy).orElseThrow();
        to.setDevilFruit(from.getDevilFruit().orElse(null), from.getDevilFruitItem());
        to.setCurrentMorph(from.getCurrentMorph().orElse(null));
    }

    /** Remove-entities packet: the entity with this id leaves the level. */
    public void standinForget(int id) {
        Entity e = m_6815_(id);
        if (e != null) e.m_146870_();
    }

    /** Level-particles packet: count 0 is one particle moving by (dx, dy, dz) * speed; else count particles offset by gaussians scaled by dx, dy, dz, moving by gaussians scaled by speed. */
    public void standinLevelParticles(ParticleOptions options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (count == 0) {
            m_7106_(options, x, y, z, dx * speed, dy * speed, dz * speed);
            return;
        }
        RandomSource r = m_213780_();
        for (int i = 0; i < count; i++)
            m_7106_(options, x + r.m_188583_() * dx, y + r.m_188583_() * dy, z + r.m_188583_() * dz, r.m_188583_() * speed, r.m_188583_() * speed, r.m_188583_() * speed);
    }
}
