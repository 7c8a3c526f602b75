// Stand-in for Mine Mine no Mi's WyHelper (not the real code): chat messages and particle effects.
package xyz.pixelatedw.mineminenomi.api;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;

public final class WyHelper {
    public static void sendMessage(Player player, Component message) { player.m_213846_(message); }

    /** Particles are drawn by nothing here. */
    public static void spawnParticleEffect(ParticleEffect effect, Entity entity, double x, double y, double z, Object details) { }

    public static void spawnParticleEffectForOwner(ParticleEffect effect, Entity entity, double x, double y, double z, Object details) { }

    private WyHelper() { }
}
