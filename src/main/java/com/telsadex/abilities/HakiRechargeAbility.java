/*
 * Implements a toggled recharge state that, while running on a server player, periodically lowers
 * Haki overuse, slows the player and blocks every other ability. The use event starts or stops the
 * continuity component. Its start event records the instance in ACTIVE and the player's UUID in
 * RECHARGING and applies the SLOWDOWN_ID modifier; its end event undoes both and starts the
 * cooldown. Static Forge handlers read that shared UUID-keyed state to veto other abilities and to
 * force stopRecharge on death, logout, login, dimension change, melee attacks, server shutdown or
 * a failed per-tick check.
 */
package com.telsadex.abilities;

import com.telsadex.TelsaDexConfig;
import com.telsadex.HakiMasterEvents;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityCanUseEvent;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncHakiDataPacket;

public class HakiRechargeAbility extends Ability
{
    public static RegistryObject<AbilityCore<HakiRechargeAbility>> INSTANCE;

    /**
     * UUIDs of players currently recharging, which blocked() and onMelee read; the synchronizedSet
     * wrapper makes each add, remove and contains call synchronized on the set.
     */
    public static final Set<UUID> RECHARGING = Collections.synchronizedSet(new HashSet<>());
    /**
     * Fixed modifier identifier, so applySlowdown and clearState can find and remove exactly the
     * modifier this class added.
     */
    public static final UUID SLOWDOWN_ID = UUID.fromString("5b672201-8815-4bb8-9a29-8392d19d6e8f");

    /**
     * Maps a recharging player's UUID to the instance whose continuity is running, so the static
     * handlers can reach that instance.
     */
    private static final Map<UUID, HakiRechargeAbility> ACTIVE = new HashMap<>();

    static
    {
        // Registers the class itself, so its static @SubscribeEvent methods are subscribed once
        // the class is initialized.
        MinecraftForge.EVENT_BUS.register(HakiRechargeAbility.class);
    }

    /**
     * Alias of the inherited cooldownComponent: the end event starts it, and the use event refuses
     * to begin a new recharge while it runs.
     */
    private final CooldownComponent rechargeCooldown = this.cooldownComponent;
    private final ContinuousComponent continuity = new ContinuousComponent(this, true);
    /**
     * Ticks counted since the last recovery pulse; reset on start and after each pulse.
     */
    private int recoveryTicks;

    public HakiRechargeAbility(AbilityCore<HakiRechargeAbility> core)
    {
        super(core);
        this.addComponents(this.continuity);

        this.addUseEvent((entity, ctx) ->
        {
            if (!(entity instanceof ServerPlayer player))
                return;

            // The stop branch comes before the liveness and cooldown checks, so a second use
            // always toggles a running recharge off.
            if (this.continuity.isContinuous())
            {
                this.continuity.stopContinuity(player);
                return;
            }

            // A new recharge needs m_6084_ true, m_5833_ false and no running cooldown.
            if (!player.m_6084_() || player.m_5833_() || this.rechargeCooldown.isOnCooldown())
                return;

            this.continuity.triggerContinuity(player);
        });

        this.continuity.addStartEvent((entity, ctx) ->
        {
            if (!(entity instanceof ServerPlayer player))
                return;

            // Reset so the first pulse comes a full interval after starting instead of carrying a
            // count over from an earlier run.
            this.recoveryTicks = 0;
            ACTIVE.put(player.m_20148_(), this);
            RECHARGING.add(player.m_20148_());
            applySlowdown(player);
        });

        this.continuity.addTickEvent((entity, ctx) ->
        {
            if (!(entity instanceof ServerPlayer player))
                return;

            // With an interval of 20, the counter reaches 20 on the twentieth tick, passes this
            // check and pulses; an interval of 1 or less pulses every tick.
            if (++this.recoveryTicks < TelsaDexConfig.HAKI_RECHARGE_INTERVAL_TICKS.get())
                return;

            this.recoveryTicks = 0;
            HakiCapability.get(player).ifPresent(haki ->
            {
                int old = haki.getHakiOveruse();
                // Overuse drops by one pulse and is floored at zero, e.g. old 50 with a pulse of
                // 90 gives next 0.
                int next = Math.max(0, old - recoveryAmount(player));

                // The sync packet goes out only when the value changed, so a player already at
                // zero overuse causes no traffic.
                if (next != old)
                {
                    haki.setHakiOveruse(next);
                    ModNetwork.sendTo(new SSyncHakiDataPacket(player), player);
                }
            });
        });

        this.continuity.addTickEvent(8, (entity, ctx) ->
        {
            if (!(entity instanceof ServerPlayer player))
                return;

            if (entity.m_9236_() instanceof ServerLevel level)
                HakiChargeAbility.spawnSpark(level, player);
        });

        this.continuity.addEndEvent((entity, ctx) ->
        {
            if (!(entity instanceof ServerPlayer player))
                return;

            // clearState runs before the cooldown starts, so ending through the end event always
            // removes the player from both collections and drops the modifier.
            clearState(player);
            this.rechargeCooldown.startCooldown(
                    player,
                    TelsaDexConfig.HAKI_RECHARGE_COOLDOWN_TICKS.get()
            );
        });
    }

    /**
     * Computes one pulse: HakiRecovery.pulse scales the player's idle recovery to the configured
     * interval, takes the larger of that and HAKI_RECHARGE_AMOUNT, then multiplies by
     * HAKI_RECHARGE_MASTER_MULTIPLIER when the player has the Haki master style. A null player
     * skips the style check and contributes no idle recovery.
     */
    public static int recoveryAmount(LivingEntity player)
    {
        double masterMultiplier = player != null && HakiMasterEvents.hasHakiMasterStyle(player)
                ? TelsaDexConfig.HAKI_RECHARGE_MASTER_MULTIPLIER.get()
                : 1.0;

        return HakiRecovery.pulse(player, TelsaDexConfig.HAKI_RECHARGE_AMOUNT.get(), TelsaDexConfig.HAKI_RECHARGE_INTERVAL_TICKS.get(), TelsaDexConfig.HAKI_RECHARGE_PASSIVE_MULTIPLIER.get(), masterMultiplier);
    }

    /**
     * Adds a MULTIPLY_TOTAL modifier of the configured multiplier minus 1.0, which scales the
     * attribute total by the multiplier: 0.6 gives amount -0.4, leaving 60 percent. Players
     * without the f_22279_ attribute are skipped.
     */
    private static void applySlowdown(Player player)
    {
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);

        if (speed == null)
            return;

        double amount = TelsaDexConfig.HAKI_RECHARGE_MOVEMENT_MULTIPLIER.get() - 1.0;
        AttributeModifier previous = speed.m_22111_(SLOWDOWN_ID);

        // onTick calls this every tick, so a modifier with the same amount is left alone; a
        // different amount, e.g. after a config change, is removed and replaced.
        if (previous != null && previous.m_22218_() == amount)
            return;

        speed.m_22120_(SLOWDOWN_ID);
        speed.m_22118_(new AttributeModifier(SLOWDOWN_ID, "Blockhaven Haki Recharge", amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    /**
     * The map and set removals do nothing when the player is absent, so this can run repeatedly.
     */
    private static void clearState(Player player)
    {
        ACTIVE.remove(player.m_20148_());
        RECHARGING.remove(player.m_20148_());
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);

        if (speed != null)
            speed.m_22120_(SLOWDOWN_ID);
    }

    /**
     * Stops the instance recorded in ACTIVE, then any equipped or passive HakiRechargeAbility
     * still continuous, which covers an instance running without an ACTIVE entry. clearState runs
     * last and unconditionally, so the UUID entries and the modifier are removed even when no
     * instance was found.
     */
    public static void stopRecharge(Player player)
    {
        HakiRechargeAbility active = ACTIVE.get(player.m_20148_());

        if (active != null)
            active.continuity.stopContinuity(player);

        AbilityCapability.get(player).ifPresent(data ->
                data.getEquippedAndPassiveAbilities().forEach(ability ->
                {
                    if (ability instanceof HakiRechargeAbility recharge && recharge.continuity.isContinuous())
                        recharge.continuity.stopContinuity(player);
                }));

        clearState(player);
    }

    private static boolean blocked(LivingEntity player, IAbility ability)
    {
        // Exempting HakiRechargeAbility keeps the recharge ability usable, so it can still be
        // toggled off while everything else is vetoed.
        return RECHARGING.contains(player.m_20148_()) && !(ability instanceof HakiRechargeAbility);
    }

    /**
     * Highest priority cancels the can-use check before lower-priority listeners see the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAbilityCanUse(AbilityCanUseEvent event)
    {
        if (blocked(event.getEntity(), event.getAbility()))
            event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAbilityUse(AbilityUseEvent.Pre event)
    {
        if (!blocked(event.getEntity(), event.getAbility()))
            return;

        event.setCanceled(true);

        if (event.getEntity() instanceof ServerPlayer player)
            player.m_5661_(Component.m_237113_("Stop Haki Recharge before using another ability."), true);
    }

    @SubscribeEvent
    public static void onTick(TickEvent.PlayerTickEvent event)
    {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player))
            return;

        HakiRechargeAbility active = ACTIVE.get(player.m_20148_());

        if (active == null)
            return;

        if (!player.m_6084_() || player.m_5833_() || active.isDisabled() || !active.continuity.isContinuous())
        {
            stopRecharge(player);
            return;
        }

        player.m_6858_(false);
        // Re-applying each tick restores the modifier if it is missing and picks up a changed
        // multiplier.
        applySlowdown(player);
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event)
    {
        if (event.getEntity() instanceof ServerPlayer player)
            stopRecharge(player);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event)
    {
        if (event.getEntity() instanceof ServerPlayer player)
            stopRecharge(player);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event)
    {
        if (event.getEntity() instanceof ServerPlayer player)
            stopRecharge(player);
    }

    @SubscribeEvent
    public static void onDimension(PlayerEvent.PlayerChangedDimensionEvent event)
    {
        if (event.getEntity() instanceof ServerPlayer player)
            stopRecharge(player);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMelee(AttackEntityEvent event)
    {
        if (!(event.getEntity() instanceof ServerPlayer player) || !RECHARGING.contains(player.m_20148_()))
            return;

        stopRecharge(player);
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event)
    {
        for (ServerPlayer player : event.getServer().m_6846_().m_11314_())
            stopRecharge(player);

        // Clearing after the loop discards entries for any player not in the m_11314_ list.
        ACTIVE.clear();
        RECHARGING.clear();
    }

    /**
     * Ends every active morph among the player's equipped and passive abilities, then applies
     * KAIROSEKI_WEAKNESS for 3 ticks at amplifier 0 with both boolean flags false.
     */
    public static void cancelActiveAbilities(Player player)
    {
        AbilityCapability.get(player).ifPresent(data ->
                data.getEquippedAndPassiveAbilities().forEach(ability ->
                        ability.getComponent(ModAbilityComponents.MORPH.get()).ifPresent(morph ->
                        {
                            if (morph.isMorphed())
                                morph.stopMorph(player);
                        })));

        player.m_7292_(new MobEffectInstance(ModEffects.KAIROSEKI_WEAKNESS.get(), 3, 0, false, false));
    }

}
