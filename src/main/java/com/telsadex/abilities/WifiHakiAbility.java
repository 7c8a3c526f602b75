/*
 * Drives a toggled beam ability through its use event, a tick event registered with 4 and an end
 * event, all sharing the static ACTIVE_TICKS map keyed by player UUID. Use starts continuity only
 * when there is overuse headroom and resets the counter, or stops a running beam. Each tick call
 * advances the counter toward the configured limit, charges overuse, clips a ray against blocks,
 * draws red lightning along it and filters nearby living entities by their projection onto the ray
 * before applying effects. The end event drops the counter and starts the cooldown.
 */
package com.telsadex.abilities;

import com.telsadex.TelsaDexConfig;
import com.telsadex.dash.DashConfig;
import com.telsadex.dash.HakiProgression;

import java.awt.Color;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.abilities.haki.HakiHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.events.ability.HakiKnockoutEvent;
import xyz.pixelatedw.mineminenomi.api.util.Result;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModProjectiles;

/**
 * Continuous red Conqueror's Haki beam that damages and knocks out living entities along the user's line of sight.
 * Every 4 ticks the user pays overuse, and every entity close to the beam whose total Haki does not exceed
 * the user's is damaged, knocked unconscious, weakened and loses any active morph.
 */
public class WifiHakiAbility extends Ability
{
	public static RegistryObject<AbilityCore<WifiHakiAbility>> INSTANCE;

	private CooldownComponent cooldownComponent;
	private ContinuousComponent continuousComponent;

	/**
	 * Elapsed beam ticks per player, advanced by 4 on each tick call and compared against
	 * WIFI_HAKI_MAX_DURATION_TICKS.
	 */
	private static final Map<UUID, Integer> ACTIVE_TICKS = new ConcurrentHashMap<>();

	public WifiHakiAbility(AbilityCore<WifiHakiAbility> core)
	{
		super(core);
		// The ability cannot be used at all until HakiProgression reports the DashConfig.WIFI move
		// as unlocked for the entity.
		this.addCanUseCheck((entity, ability) -> HakiProgression.unlocked(entity, DashConfig.WIFI.get()) ? Result.success() : Result.fail(Component.m_237113_("Train more Haki as a Haki Master to unlock this move.")));

		this.cooldownComponent = new CooldownComponent(this);
		this.continuousComponent = new ContinuousComponent(this);
		this.addComponents(this.cooldownComponent, this.continuousComponent);

		this.addUseEvent((entity, ctx) ->
		{
			if (entity.m_9236_().m_5776_())
				return;
			if (!(entity instanceof Player player))
				return;

			// The cooldown check comes before the stop branch, so use during a cooldown does
			// nothing.
			if (this.cooldownComponent.isOnCooldown())
				return;

			if (this.continuousComponent.isContinuous())
			{
				this.continuousComponent.stopContinuity(entity);
				ACTIVE_TICKS.remove(player.m_20148_());
				return;
			}

			// Refuse to start if user has no overuse headroom
			boolean canStart = HakiCapability.get(player).map(h ->
				h.getHakiOveruse() < h.getMaxOveruse()
			).orElse(false);

			// For example overuse 100 with a maximum of 100 refuses to start, and a player without
			// the capability never starts.
			if (!canStart)
				return;

			// The counter is reset before triggering so a new run gets the full duration.
			ACTIVE_TICKS.put(player.m_20148_(), 0);
			this.continuousComponent.triggerContinuity(entity, 99999.0F);
		});

		// Tick at 4-tick rate
		this.continuousComponent.addTickEvent(4, (entity, ctx) ->
		{
			if (entity.m_9236_().m_5776_())
				return;
			if (!(entity instanceof Player player))
				return;
			if (!(entity.m_9236_() instanceof ServerLevel level))
				return;

			int maxTicks = TelsaDexConfig.WIFI_HAKI_MAX_DURATION_TICKS.get();
			// A limit of zero or less disables the duration check and leaves the counter
			// unchanged. With a limit of 100, the 25th call brings the count to 100 and stops the
			// beam.
			if (maxTicks > 0)
			{
				int t = ACTIVE_TICKS.merge(player.m_20148_(), 4, Integer::sum);
				if (t >= maxTicks)
				{
					this.continuousComponent.stopContinuity(entity);
					ACTIVE_TICKS.remove(player.m_20148_());
					return;
				}
			}

			// Stop once paying the overuse cost would exceed the maximum
			int perTick = TelsaDexConfig.WIFI_HAKI_OVERUSE_PER_TICK.get();
			boolean canContinue = HakiCapability.get(player).map(h ->
				h.getHakiOveruse() + perTick <= h.getMaxOveruse()
			).orElse(false);

			// With overuse 90, a cost of 5 and a maximum of 100, the beam continues until overuse
			// reaches 100, since 105 would exceed the maximum.
			if (!canContinue)
			{
				this.continuousComponent.stopContinuity(entity);
				return;
			}

			HakiCapability.get(player).ifPresent(h -> h.alterHakiOveruse(perTick));
			HakiHelper.checkForHakiOveruse(player, perTick);

			// Compute beam geometry
			double range = TelsaDexConfig.WIFI_HAKI_RANGE.get();
			Vec3 eye = player.m_20299_(1.0F);
			Vec3 dir = player.m_20154_();
			Vec3 end = eye.m_82549_(dir.m_82490_(range));

			// Clip against terrain so the beam stops at walls
			BlockHitResult hit = level.m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
			// A miss keeps the full-range end point; otherwise the beam is cut at the block hit.
			Vec3 hitEnd = hit.m_6662_() == HitResult.Type.MISS ? end : hit.m_82450_();

			// Visual beam — short red lightning bursts along the line
			spawnBeam(level, eye, hitEnd, player);

			// Damage every entity inside the capsule
			float userExp = HakiCapability.get(player).map(h -> h.getTotalHakiExp()).orElse(0.0F);
			double beamLen = eye.m_82554_(hitEnd);
			// The box pads the segment by 2 blocks on every axis, wider than the 1.5-block
			// distance test below, so entities that pass that test are not lost to the coarse
			// query.
			AABB beamBox = new AABB(
				Math.min(eye.f_82479_, hitEnd.f_82479_) - 2.0, Math.min(eye.f_82480_, hitEnd.f_82480_) - 2.0, Math.min(eye.f_82481_, hitEnd.f_82481_) - 2.0,
				Math.max(eye.f_82479_, hitEnd.f_82479_) + 2.0, Math.max(eye.f_82480_, hitEnd.f_82480_) + 2.0, Math.max(eye.f_82481_, hitEnd.f_82481_) + 2.0
			);

			List<LivingEntity> hits = level.m_6443_(LivingEntity.class, beamBox, e -> e != player);
			float dmg = TelsaDexConfig.WIFI_HAKI_DAMAGE.get().floatValue();
			int knock = TelsaDexConfig.WIFI_HAKI_KNOCKDOWN_TICKS.get();
			int disable = TelsaDexConfig.WIFI_HAKI_DISABLE_TICKS.get();

			for (LivingEntity target : hits)
			{
				// Targets are measured from the middle of their height.
				Vec3 center = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);
				Vec3 toEye = center.m_82546_(eye);
				double along = toEye.m_82526_(dir);
				// along is the centre's projection onto dir; a negative value lies behind the eye
				// and one above beamLen lies past the clipped end, e.g. 12 against a beam of 10.
				if (along < 0.0 || along > beamLen)
					continue;

				Vec3 closest = eye.m_82549_(dir.m_82490_(along));
				// Distance from the centre to its closest point on the beam line.
				double perp = center.m_82554_(closest);

				// Skip targets farther than 1.5 blocks from the beam line
				if (perp > 1.5)
					continue;

				// Refuse targets whose total Haki exceeds the user's
				float targetExp = HakiCapability.get(target).map(h -> h.getTotalHakiExp()).orElse(0.0F);
				// Equal experience still qualifies; a target without the capability counts as 0.
				if (targetExp > userExp)
					continue;

				target.m_6469_(level.m_269111_().m_269425_(), dmg);
				// The knockout event is posted before the effects below are applied; UNCONSCIOUS
				// lasts the knockdown ticks and KAIROSEKI_WEAKNESS the disable ticks.
				MinecraftForge.EVENT_BUS.post(new HakiKnockoutEvent.Pre(player, target, true, knock));
				target.m_7292_(new MobEffectInstance(ModEffects.UNCONSCIOUS.get(), knock, 0, false, false));
				target.m_7292_(new MobEffectInstance(ModEffects.KAIROSEKI_WEAKNESS.get(), disable, 0, false, false));

				stopMorphs(target);
			}
		});

		this.continuousComponent.addEndEvent((entity, ctx) ->
		{
			if (entity.m_9236_().m_5776_())
				return;
			ACTIVE_TICKS.remove(entity.m_20148_());
			this.cooldownComponent.startCooldown(entity, TelsaDexConfig.WIFI_HAKI_COOLDOWN_TICKS.get());
		});
	}

	/**
	 * Ends every active morph among the target's equipped and passive abilities.
	 */
	private static void stopMorphs(LivingEntity target)
	{
		AbilityCapability.get(target).ifPresent(abilityData ->
			abilityData.getEquippedAndPassiveAbilities().forEach(ability ->
			{
				if (ability.hasComponent(ModAbilityComponents.MORPH.get()))
					ability.getComponent(ModAbilityComponents.MORPH.get()).ifPresent(morph ->
					{
						if (morph.isMorphed())
							morph.stopMorph(target);
					});
			}));
	}

	private static void spawnBeam(ServerLevel level, Vec3 start, Vec3 end, Player player)
	{
		Vec3 delta = end.m_82546_(start);
		double len = start.m_82554_(end);
		Vec3 dir = delta.m_82541_();
		// Places a burst about every 2.5 blocks with both ends included: a 10-block beam gives 4
		// segments and 5 bursts at t = 0, 0.25, 0.5, 0.75 and 1.
		int segments = Math.max(1, (int) (len / 2.5));
		for (int i = 0; i <= segments; ++i)
		{
			double t = (double) i / segments;
			Vec3 point = start.m_82549_(dir.m_82490_(t * len));
			spawnRedLightning(level, point, player, 4.0F, 5);
		}
	}

	/**
	 * Scatters six short bursts around the point: x and z offsets are the random value minus 0.5,
	 * doubled, and the y offset is the random value times 1.5.
	 */
	public static void spawnImpactBurst(ServerLevel level, Vec3 at, Player player)
	{
		for (int i = 0; i < 6; ++i)
		{
			double dx = (level.m_213780_().m_188500_() - 0.5) * 2.0;
			double dy = level.m_213780_().m_188500_() * 1.5;
			double dz = (level.m_213780_().m_188500_() - 0.5) * 2.0;
			spawnRedLightning(level, at.m_82520_(dx, dy, dz), player, 3.0F, 6);
		}
	}

	public static void spawnRedLightning(ServerLevel level, Vec3 at, Player player, float length, int aliveTicks)
	{
		LightningDischargeEntity lightning = new LightningDischargeEntity(ModProjectiles.LIGHTNING_DISCHARGE.get(), level);
		// A null player gives zero rotation and no owner.
		lightning.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, player != null ? player.m_146908_() : 0.0F, player != null ? player.m_146909_() : 0.0F);
		if (player != null)
			lightning.setOwner(player.m_20148_());
		// Deep red core with a lighter outline
		lightning.setColor(new Color(160, 0, 0));
		lightning.setOutlineColor(new Color(255, 60, 60));
		lightning.setLightningLength(length);
		lightning.setAliveTicks(aliveTicks);
		lightning.setSplit();
		lightning.setDensity(2);
		lightning.setSize(0.35F);
		lightning.setDetails(3);
		lightning.setUpdateRate(1);
		level.m_7967_(lightning);
	}
}
