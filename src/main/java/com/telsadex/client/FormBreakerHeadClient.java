/*
 * Redirects a left-click attack into a head strike when the local player's equipped
 * FormBreakerAbility is continuous and FormBreakerHeadRules picks a target. The vanilla attack is
 * then cancelled, and the target's entity id goes to the server in a FormBreakerHeadPacket. The
 * swing is played locally instead, so the click still shows.
 */
package com.telsadex.client;

import com.telsadex.abilities.FormBreakerAbility;
import com.telsadex.combat.FormBreakerHeadRules;
import com.telsadex.network.FormBreakerHeadPacket;
import com.telsadex.network.TelsaDexNetwork;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;

@Mod.EventBusSubscriber(modid = "crafttale", value = Dist.CLIENT)
public final class FormBreakerHeadClient {
    @SubscribeEvent
    public static void attack(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.m_91087_();
        // Only attack triggers count, and nothing happens with a screen open, with no player, or
        // when m_6117_ is true.
        if (!event.isAttack() || mc.f_91080_ != null || mc.f_91074_ == null || mc.f_91074_.m_6117_()) {
            return;
        }
        FormBreakerAbility breaker = AbilityCapability.get(mc.f_91074_)
                .map(data -> data.getEquippedAbility(FormBreakerAbility.INSTANCE.get()))
                .orElse(null);
        // A missing capability and an unequipped ability both end as null and leave the click to
        // vanilla.
        if (breaker == null || !breaker.isContinuous()) {
            return;
        }
        Optional<LivingEntity> head = FormBreakerHeadRules.pickHead(mc.f_91074_);
        if (head.isEmpty()) {
            return;
        }
        // Both calls are needed: cancelling stops the vanilla attack and setSwingHand(false) stops
        // the event's own swing, leaving only the manual swing below.
        event.setCanceled(true);
        event.setSwingHand(false);
        TelsaDexNetwork.CHANNEL.sendToServer(new FormBreakerHeadPacket(head.get().m_19879_()));
        mc.f_91074_.m_6674_(InteractionHand.MAIN_HAND);
    }
}
