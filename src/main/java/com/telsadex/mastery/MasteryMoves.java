/*
 * Registers seven Haki abilities in one deferred register and maps the Move enum onto them. Six
 * moves share move(), which builds a TechniqueAbility bound to its Move. FLIGHT builds a
 * HakiFlight through its own chain. All seven route their unlock checks through
 * MasteryRuntime.unlocked with their Move, and register() ties abilities, entities and the server
 * config to startup in one call.
 */
package com.telsadex.mastery;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;

/** Registers and exposes every independent Haki Mastery move. */
public final class MasteryMoves {
    /**
     * Each constant keys one ability. A new constant needs a new case in core(), because its
     * switch expression must cover every value.
     */
    public enum Move { PARRY, GEPPO, DOMAIN, AVATAR, SMASH, SLASH, FLIGHT }

    private static final DeferredRegister<AbilityCore<?>> REG =
            DeferredRegister.create(WyRegistry.Keys.ABILITIES, "crafttale");

    /**
     * Each field runs move() while the class loads, but the builder itself is deferred until the
     * registry fires.
     */
    public static final RegistryObject<AbilityCore<TechniqueAbility>> PARRY = move(
        "haki_parry", "Haki Parry", Move.PARRY,
        "Haki Master only. Deflect direct melee/M1 hits with limited EXP-scaled charges, red lightning and a counter. Ranged abilities, projectiles and explosions cannot be parried.");
    public static final RegistryObject<AbilityCore<TechniqueAbility>> GEPPO = move(
        "haki_geppo", "Haki Geppo", Move.GEPPO,
        "Fruitless only (any fighting style). Kick off the air using Haki Overuse. Higher and further air steps; land to refill your aerial steps.");
    public static final RegistryObject<AbilityCore<TechniqueAbility>> DOMAIN = move(
        "haki_domain", "Haki Domain Expansion", Move.DOMAIN,
        "Haki Master only. Expand a red domain: Strength, Resistance and Speed for its owner inside; Weakness, Slowness and Mining Fatigue for enemies. Use again to dismiss.");
    public static final RegistryObject<AbilityCore<TechniqueAbility>> AVATAR = move(
        "haki_avatar", "Haki Avatar", Move.AVATAR,
        "Haki Master only. Cycle unlocked ribcage, skeleton, armored and full-body forms. Sneak + use dismisses. Full body: WASD move, Jump leap, Sprint run; Sneak dismounts.");
    public static final RegistryObject<AbilityCore<TechniqueAbility>> SMASH = move(
        "avatar_smash", "Avatar Smash / Stomp", Move.SMASH,
        "Aim an impact at terrain or a target. Forms 2/3 smash a fist; full body stomps. Damage scales with form. No terrain destruction.");
    public static final RegistryObject<AbilityCore<TechniqueAbility>> SLASH = move(
        "avatar_sword_slash", "Avatar Sword Slash", Move.SLASH,
        "Forms 3/4 only. Sweep the construct sword through enemies in front, with stronger damage and a distinct full-body animation in form 4.");

    /**
     * FLIGHT skips move(): it constructs HakiFlight and sets no source type. It keeps the
     * hardening nature, icon naming and unlock check used by the other moves.
     */
    public static final RegistryObject<AbilityCore<HakiFlight>> FLIGHT =
            REG.register("haki_flight", () -> new AbilityCore.Builder("haki_flight", "Haki Flight",
                AbilityCategory.HAKI, HakiFlight::new)
                .setSourceHakiNature(SourceHakiNature.HARDENING)
                .setIcon(icon("haki_flight"))
                .setUnlockCheck(e -> MasteryRuntime.unlocked(e, Move.FLIGHT))
                .addDescriptionLine("Haki Master only. Fly on bursts of Haki. Move with WASD, ascend with Jump, and descend with Sneak. Press again to land. Flight builds Haki Overuse.")
                .build());

    /**
     * SLASH gets a slashing source type and every other move a blunt one, both alongside PHYSICAL.
     * The unlock lambda is stored rather than run, so MasteryRuntime is asked on each check.
     */
    private static RegistryObject<AbilityCore<TechniqueAbility>> move(String id, String name, Move move,
                                                                      String description) {
        return REG.register(id, () -> new AbilityCore.Builder(id, name, AbilityCategory.HAKI,
                core -> new TechniqueAbility(core, move))
                .setSourceHakiNature(SourceHakiNature.HARDENING)
                .setSourceType(SourceType.PHYSICAL, move == Move.SLASH ? SourceType.SLASH : SourceType.BLUNT)
                .setIcon(icon(id))
                .setUnlockCheck(entity -> MasteryRuntime.unlocked(entity, move))
                .addDescriptionLine(description)
                .build());
    }

    /**
     * For example, icon("haki_parry") gives crafttale:textures/abilities/haki_parry.png. The name
     * is used unchanged.
     */
    public static ResourceLocation icon(String name) {
        return new ResourceLocation("crafttale", "textures/abilities/" + name + ".png");
    }

    /**
     * RegistryObject.get() fails if called before the ability registry has been populated.
     */
    public static AbilityCore<?> core(Move move) {
        return switch (move) {
            case PARRY -> PARRY.get();
            case GEPPO -> GEPPO.get();
            case DOMAIN -> DOMAIN.get();
            case AVATAR -> AVATAR.get();
            case SMASH -> SMASH.get();
            case SLASH -> SLASH.get();
            case FLIGHT -> FLIGHT.get();
        };
    }

    /**
     * Must run during mod construction with the mod event bus, because deferred registers attach
     * to that bus's registry events. This single entry point also covers the entities and the
     * config.
     */
    public static void register(IEventBus bus) {
        REG.register(bus);
        MasteryEntities.register(bus);
        MasteryConfig.register();
    }

    private MasteryMoves() {}
}
