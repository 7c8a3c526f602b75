/*
 * Queues two entity types in a deferred register under the crafttale namespace. Each builder
 * lambda runs only when Forge fires the entity-type registry event, which requires register(bus)
 * to be called on the mod event bus during startup.
 */
package com.telsadex.mastery;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Registers the Avatar and Domain entity types. */
public final class MasteryEntities {
    private static final DeferredRegister<EntityType<?>> REG =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "crafttale");

    /**
     * Avatar and Domain are built by the same chain with the MISC category. They differ only in
     * the first two float arguments and in the integer passed to m_20717_ (1 versus 20), and each
     * ends with its full id.
     */
    public static final RegistryObject<EntityType<AvatarEntity>> AVATAR =
            REG.register("haki_avatar", () -> EntityType.Builder.m_20704_(AvatarEntity::new, MobCategory.MISC)
                    .m_20699_(2.6F, 9.0F)
                    .m_20702_(128)
                    .m_20717_(1)
                    .m_20719_()
                    .m_20716_()
                    .m_20698_()
                    .m_20712_("crafttale:haki_avatar"));

    public static final RegistryObject<EntityType<DomainEntity>> DOMAIN =
            REG.register("haki_domain", () -> EntityType.Builder.m_20704_(DomainEntity::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F)
                    .m_20702_(128)
                    .m_20717_(20)
                    .m_20719_()
                    .m_20716_()
                    .m_20698_()
                    .m_20712_("crafttale:haki_domain"));

    public static void register(IEventBus bus) { REG.register(bus); }
}
