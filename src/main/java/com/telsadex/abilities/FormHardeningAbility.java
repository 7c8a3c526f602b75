/*
 * Provides an ability that toggles form hardening through FormHardeningState when a server player
 * uses it. Its icon comes from FormHardeningClient when the entity's level reports m_5776_ as
 * true, and from the default Ability icon otherwise.
 */
package com.telsadex.abilities;

import com.telsadex.client.FormHardeningClient;
import com.telsadex.hardening.FormHardeningState;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

public final class FormHardeningAbility extends Ability {
    public static RegistryObject<AbilityCore<FormHardeningAbility>> INSTANCE;

    public FormHardeningAbility(AbilityCore<FormHardeningAbility> core) {
        super(core);
        // The continuous component is registered, but toggling is done only through
        // FormHardeningState.
        this.addComponents(new ContinuousComponent(this));
        this.addUseEvent((owner, ability) -> {
            // Owners that are not ServerPlayer instances, including client-side owners, leave the
            // state unchanged.
            if (owner instanceof ServerPlayer p) {
                FormHardeningState.toggle(p);
            }
        });
    }

    @Override
    public ResourceLocation getIcon(LivingEntity entity) {
        // A null entity falls through to the default icon.
        if (entity != null && entity.m_9236_().m_5776_()) {
            return FormHardeningClient.icon();
        }
        return super.getIcon(entity);
    }
}
