package com.telsadex;

import com.telsadex.abilities.RaftAbility;
import com.telsadex.network.TelsaDexNetwork;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;

public class RaftEvents {

	/** Server: expire an active Raft, start its cooldown and clear its overlay. */
	@SubscribeEvent
	public void onLivingTick(LivingEvent.LivingTickEvent event) {
		LivingEntity entity = event.getEntity();
		if (entity.m_9236_().m_5776_())
			return;
		UUID uuid = entity.m_20148_();
		Long until = RaftAbility.ACTIVE_UNTIL.get(uuid);
		if (until == null)
			return;
		// Expiry is inclusive: the Raft ends on the first tick where the time reaches until. No
		// entry means no active Raft.
		if (entity.m_9236_().m_46467_() < until)
			return;
		// Removing the entry first makes this block run once per activation. The cooldown is
		// counted from the same time value used for the expiry check.
		RaftAbility.ACTIVE_UNTIL.remove(uuid);
		RaftAbility.COOLDOWN_UNTIL.put(uuid,
				entity.m_9236_().m_46467_() + TelsaDexConfig.RAFT_COOLDOWN_TICKS.get());
		TelsaDexNetwork.syncRaftToTrackers(entity, false);
		// An unequipped Raft still has its state and cooldown set here; only onExpire is skipped.
		AbilityCapability.get(entity).ifPresent(data -> {
			RaftAbility raft = data.getEquippedAbility(RaftAbility.INSTANCE.get());
			if (raft != null)
				raft.onExpire(entity);
		});
	}

	// Players who join / respawn / change dimension lose their client-side overlay state, so resend their own active state

	@SubscribeEvent
	public void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		resyncSelf(event.getEntity());
	}

	@SubscribeEvent
	public void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
		resyncSelf(event.getEntity());
	}

	@SubscribeEvent
	public void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		resyncSelf(event.getEntity());
	}

	// A player who starts tracking an entity missed any earlier sync for it

	@SubscribeEvent
	public void onStartTracking(PlayerEvent.StartTracking event) {
		if (!(event.getEntity() instanceof ServerPlayer observer))
			return;
		Entity target = event.getTarget();
		if (!RaftAbility.isActiveOnServer(target.m_20148_()))
			return; // inactive ~ client default, nothing to send
		TelsaDexNetwork.syncRaftTo(observer, target.m_20148_(), true);
	}

	private static void resyncSelf(Player player) {
		// Players that are not ServerPlayer instances, or have no active Raft, are sent nothing.
		if (!(player instanceof ServerPlayer sp) || !RaftAbility.isActiveOnServer(sp.m_20148_()))
			return;
		TelsaDexNetwork.syncRaftTo(sp, sp.m_20148_(), true);
	}
}
