/*
 * Runs a toggled ability for players. Using it pays a Haki overuse cost, clears water and
 * kairoseki weaknesses and marks the player in the static ACTIVE_UNTIL map. Using it again ends it
 * early and starts a cooldown. The use event runs its checks in order: cooldown, early toggle-off,
 * affordability, then activation. The tick event keeps continuity going while the UUID stays
 * marked. State changes are sent to tracking clients through TelsaDexNetwork, and the static
 * isActive helpers let other code query state by entity or UUID.
 */
package com.telsadex.abilities;

import com.telsadex.TelsaDexConfig;
import com.telsadex.client.ClientRaftState;
import com.telsadex.network.TelsaDexNetwork;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.abilities.haki.HakiHelper;
import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class RaftAbility extends Ability
{
    public static RegistryObject<AbilityCore<RaftAbility>> INSTANCE;

    /**
     * Both maps are static and keyed by player UUID, so every RaftAbility instance shares them.
     * Values are absolute times: the m_46467_ reading plus a configured tick count. The shown code
     * tests only whether a key is present.
     */
    public static final Map<UUID, Long> ACTIVE_UNTIL = new ConcurrentHashMap<>();
    public static final Map<UUID, Long> COOLDOWN_UNTIL = new ConcurrentHashMap<>();

    private final CooldownComponent cooldownComponent = new CooldownComponent(this);
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this);

    public RaftAbility(AbilityCore<RaftAbility> core)
    {
        super(core);

        this.addComponents(this.cooldownComponent, this.continuousComponent);

        this.addUseEvent((entity, ability) ->
        {
            // The logic runs only when m_5776_ is false and only for players.
            if (entity.m_9236_().m_5776_()) return;
            if (!(entity instanceof Player player)) return;

            UUID uuid = player.m_20148_();
            long now = entity.m_9236_().m_46467_();

            // Check cooldown
            Long cooldownUntil = COOLDOWN_UNTIL.get(uuid);
            if (cooldownUntil != null && now < cooldownUntil)
            {
                // Remaining ticks are divided by 20.0 to give seconds, so 50 ticks left reads as
                // 2.5s.
                WyHelper.sendMessage(player,
                    Component.m_237113_("Raft is on cooldown for " + ((cooldownUntil - now) / 20.0) + "s more.")
                        .m_130940_(ChatFormatting.RED));
                return;
            }

            // If already active, toggle off early
            if (ACTIVE_UNTIL.remove(uuid) != null)
            {
                // Removing the entry first stops the tick event from restarting continuity. This
                // branch comes before the cost check, so ending early costs nothing, and it is the
                // only place in the use event that starts the cooldown.
                this.continuousComponent.stopContinuity(entity);
                TelsaDexNetwork.syncRaftToTrackers(player, false);
                this.startCooldown(player, now);
                return;
            }

            // Check and pay overuse cost
            int cost = TelsaDexConfig.RAFT_OVERUSE_COST.get();
            // This passes only when current overuse plus cost stays within the maximum: 80 + 20
            // against a maximum of 100 passes, but 80 + 21 fails. A player without the capability
            // is refused.
            boolean canAfford = HakiCapability.get(player)
                .map(h -> h.getHakiOveruse() + cost <= h.getMaxOveruse())
                .orElse(false);
            if (!canAfford)
            {
                WyHelper.sendMessage(player,
                    Component.m_237113_("Not enough Haki overuse capacity to activate Raft.")
                        .m_130940_(ChatFormatting.RED));
                return;
            }
            // The cost is charged only after the check passes, and the same amount is then passed
            // to HakiHelper.
            HakiCapability.get(player).ifPresent(h -> h.alterHakiOveruse(cost));
            HakiHelper.checkForHakiOveruse(player, cost);

            // Clear water and kairoseki weaknesses
            DevilFruitCapability.get(player).ifPresent(df ->
            {
                df.setStrongWaterWeakness(false);
                df.setWeakWaterWeakness(false);
                df.setKairosekiWeakness(false);
            });
            player.m_21195_(ModEffects.WATER_WEAKNESS.get());
            player.m_21195_(ModEffects.KAIROSEKI_WEAKNESS.get());

            // Activate
            ACTIVE_UNTIL.put(uuid, now + TelsaDexConfig.RAFT_DURATION_TICKS.get());
            TelsaDexNetwork.syncRaftToTrackers(player, true);
            // The long duration only keeps the component running; the configured duration is
            // recorded in ACTIVE_UNTIL instead.
            this.continuousComponent.triggerContinuity(entity, 99999);
        });

        this.addTickEvent((entity, ability) ->
        {
            // Keep continuity alive while active
            if (entity.m_9236_().m_5776_()) return;
            // Restarts continuity if the component has stopped while the UUID is still marked
            // active.
            if (ACTIVE_UNTIL.containsKey(entity.m_20148_()) && !this.continuousComponent.isContinuous())
                this.continuousComponent.triggerContinuity(entity, 99999);
        });
    }

    /**
     * Records the cooldown both in COOLDOWN_UNTIL, which the use event checks, and in the
     * component, using the same configured tick count.
     */
    private void startCooldown(Player player, long now)
    {
        COOLDOWN_UNTIL.put(player.m_20148_(), now + TelsaDexConfig.RAFT_COOLDOWN_TICKS.get());
        this.cooldownComponent.startCooldown(player, TelsaDexConfig.RAFT_COOLDOWN_TICKS.get());
    }

    /**
     * Stops continuity and starts the cooldown once the Raft duration expires.
     */
    public void onExpire(LivingEntity entity)
    {
        this.continuousComponent.stopContinuity(entity);
        this.cooldownComponent.startCooldown(entity, TelsaDexConfig.RAFT_COOLDOWN_TICKS.get());
    }

    /**
     * Active check: synced client state on the client side, the server map otherwise.
     */
    public static boolean isActive(Entity entity)
    {
        if (entity.m_9236_().m_5776_())
            return ClientRaftState.isActive(entity.m_20148_());
        return ACTIVE_UNTIL.containsKey(entity.m_20148_());
    }

    /**
     * Reads the server map directly, with no side check.
     */
    public static boolean isActiveOnServer(UUID uuid)
    {
        return ACTIVE_UNTIL.containsKey(uuid);
    }
}
