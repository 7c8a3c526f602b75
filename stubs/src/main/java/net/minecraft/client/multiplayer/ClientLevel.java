// Stand-in for Minecraft's ClientLevel (not the real game code): the client's copy of a level.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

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
}
