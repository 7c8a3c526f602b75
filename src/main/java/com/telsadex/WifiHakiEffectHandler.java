/*
 * Spawns short red lightning sparks around entities that carry the unconscious effect. Each living
 * tick returns early unless the entity has the effect, is in a ServerLevel and is on the
 * eight-tick beat; it then places one discharge entity at a random point on the body and adds it
 * to the level.
 */
package com.telsadex;

import java.awt.Color;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModProjectiles;

@Mod.EventBusSubscriber(modid = "crafttale", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class WifiHakiEffectHandler {

	@SubscribeEvent
	public static void onLivingTick(LivingEvent.LivingTickEvent event) {
		LivingEntity entity = event.getEntity();
		if (entity.m_9236_().m_5776_())
			return;
		if (!entity.m_21023_(ModEffects.UNCONSCIOUS.get()))
			return;
		if (!(entity.m_9236_() instanceof ServerLevel level))
			return;
		if (entity.f_19797_ % 8 != 0) // one spark every 8 ticks
			return;

		// Centring the draw at zero and doubling the width spreads sparks to both sides; with
		// width 0.6, a draw of 0.75 gives (0.75 - 0.5) * 0.6 * 2 = 0.3.
		double rx = (entity.m_217043_().m_188500_() - 0.5D) * entity.m_20205_() * 2.0D;
		// The height is not centred, so a draw of 0.5 on a 1.8-tall entity puts the spark 0.9
		// above its position.
		double ry = entity.m_217043_().m_188500_() * entity.m_20206_();
		double rz = (entity.m_217043_().m_188500_() - 0.5D) * entity.m_20205_() * 2.0D;
		Vec3 at = entity.m_20182_().m_82520_(rx, ry, rz);

		LightningDischargeEntity lightning = new LightningDischargeEntity(ModProjectiles.LIGHTNING_DISCHARGE.get(), level);
		lightning.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, entity.m_146908_(), entity.m_146909_());
		lightning.setOwner(entity.m_20148_());
		lightning.setColor(new Color(160, 0, 0)); // dark red body
		lightning.setOutlineColor(new Color(255, 60, 60)); // brighter red glow
		lightning.setLightningLength(3.0F);
		lightning.setAliveTicks(6);
		lightning.setSplit();
		lightning.setDensity(1);
		lightning.setSize(0.25F);
		lightning.setDetails(2);
		lightning.setUpdateRate(1);
		level.m_7967_(lightning);
	}
}
