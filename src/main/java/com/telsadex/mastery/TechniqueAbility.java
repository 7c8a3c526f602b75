/*
 * Adapts each mastery move to the ability API. A use by a server-side player is passed to
 * MasteryRuntime.use, and a positive return starts the ability's cooldown for that many ticks.
 * Icons for the avatar and smash moves follow the form recorded in MasteryClientState.
 */
package com.telsadex.mastery;

import com.telsadex.client.MasteryClientState;
import com.telsadex.mastery.MasteryMoves.Move;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;

/** Ability adapter that hands each use to {@link MasteryRuntime}. */
public final class TechniqueAbility extends Ability {
    private final Move move;

    public TechniqueAbility(AbilityCore<?> core, Move move) {
        super((AbilityCore) core);
        this.move = move;
        CooldownComponent cooldown = new CooldownComponent(this);
        addComponents(cooldown);
        // Non-player users and client-side calls do nothing, and a return of 0 or less leaves the
        // ability off cooldown.
        addUseEvent((entity, ability) -> {
            if (entity instanceof ServerPlayer player) {
                int cd = MasteryRuntime.use(player, move);
                if (cd > 0) cooldown.startCooldown(entity, cd);
            }
        });
    }

    @Override
    public ResourceLocation getIcon(LivingEntity entity) {
        // Without an entity there is no form state to pick an icon from.
        if (entity == null) return super.getIcon(null);

        MasteryClientState.Snapshot state = MasteryClientState.get(entity.m_20148_());
        // Math.max maps form 0 or less to haki_avatar_1, while form 3 gives haki_avatar_3.
        if (move == Move.AVATAR) return MasteryMoves.icon("haki_avatar_" + Math.max(1, state.form()));
        if (move == Move.SMASH && state.form() == 4)
            return MasteryMoves.icon("avatar_stomp");
        return super.getIcon(entity);
    }
}
