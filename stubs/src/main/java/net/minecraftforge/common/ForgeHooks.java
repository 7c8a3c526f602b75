// Stand-in for Forge's ForgeHooks (not the real Forge code): the game calls these to post Forge events on MinecraftForge.EVENT_BUS.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;

public final class ForgeHooks {
    private ForgeHooks() { }

    /** True = the attack goes on (LivingAttackEvent not canceled). */
    public static boolean onLivingAttack(LivingEntity entity, DamageSource src, float amount) {
        // Posts for every entity, players included; Forge returns true for a Player without
        // posting the event here.
        return !MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(entity, src, amount));
    }

    /** Returns the amount after listeners, 0 if canceled. */
    public static float onLivingHurt(LivingEntity entity, DamageSource src, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(entity, src, amount);
        return MinecraftForge.EVENT_BUS.post(event) ? 0 : event.getAmount();
    }

    /** Returns the amount after listeners, 0 if canceled. */
    public static float onLivingDamage(LivingEntity entity, DamageSource src, float amount) {
        LivingDamageEvent event = new LivingDamageEvent(entity, src, amount);
        return MinecraftForge.EVENT_BUS.post(event) ? 0 : event.getAmount();
    }

    /** True = death canceled. */
    public static boolean onLivingDeath(LivingEntity entity, DamageSource src) {
        return MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(entity, src));
    }

    /** True = canceled: skip this entity's living tick. */
    public static boolean onLivingTick(LivingEntity entity) {
        return MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(entity));
    }

    /** True = the attack goes on (AttackEntityEvent not canceled). */
    public static boolean onPlayerAttackTarget(Player player, Entity target) {
        // Only the event decides here; Forge also returns false when the held item's
        // onLeftClickEntity returns true.
        return !MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, target));
    }

    /** False when a listener answered DENY. */
    public static boolean canApplyEffect(LivingEntity entity, MobEffectInstance inst) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(entity, inst);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult() != Event.Result.DENY;
    }

    /** True = removal canceled. */
    public static boolean onEffectRemove(LivingEntity entity, MobEffect effect, MobEffectInstance inst) {
        return MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(entity, effect, inst));
    }

    /** The mod listens to no effect-added event, so nothing is posted. */
    public static void onEffectAdded(LivingEntity entity, MobEffectInstance old, MobEffectInstance added) { }

    public static void onServerTick(TickEvent.Phase phase, MinecraftServer server) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(phase, server));
    }

    public static void onPlayerTick(TickEvent.Phase phase, Player player) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(phase, player));
    }

    /** The mod listens to no level tick event, so nothing is posted. */
    public static void onLevelTick(TickEvent.Phase phase, Level level) { }

    public static void onClientTick(TickEvent.Phase phase) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(phase));
    }

    public static void onPlayerLoggedIn(Player player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public static void onPlayerLoggedOut(Player player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }

    public static void onPlayerRespawn(Player player, boolean endConquered) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, endConquered));
    }

    public static void onPlayerClone(Player newPlayer, Player oldPlayer, boolean wasDeath) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(newPlayer, oldPlayer, wasDeath));
    }

    public static void onPlayerChangedDimension(Player player, ResourceKey<Level> from, ResourceKey<Level> to) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from, to));
    }

    public static void onStartTracking(Player player, Entity target) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, target));
    }
}
