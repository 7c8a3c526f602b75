/*
 * Serves as the Forge mod's entry point: the loader builds it once, and the constructor does all
 * the setup. Config specs and the network channel are registered first. Each Haki ability, plus
 * one fighting style, is then queued on the Mine Mine no Mi registries through deferred registers,
 * whose suppliers build the objects later when the registry events fire. The deferred registers
 * and particle types are attached to the mod event bus. Finally, runtime listener objects,
 * including this instance for command registration, are subscribed to the Forge game bus.
 */
package com.telsadex;

import com.telsadex.abilities.FormBreakerAbility;
import com.telsadex.abilities.FormHardeningAbility;
import com.telsadex.abilities.HakiBombAbility;
import com.telsadex.abilities.HakiChargeAbility;
import com.telsadex.abilities.HakiCleanseAbility;
import com.telsadex.abilities.TelsaDexAbility;
import com.telsadex.abilities.HakiHameHaAbility;
import com.telsadex.abilities.HakiRechargeAbility;
import com.telsadex.abilities.RaftAbility;
import com.telsadex.abilities.WifiHakiAbility;
import com.telsadex.compat.HobiToyCompat;
import com.telsadex.dash.DashConfig;
import com.telsadex.dash.DashRuntime;
import com.telsadex.dash.HakiProgression;
import com.telsadex.hardening.FormHardeningConfig;
import com.telsadex.hardening.FormHardeningState;
import com.telsadex.hardening.FormHardeningVisuals;
import com.telsadex.mastery.MasteryMoves;
import com.telsadex.mastery.MasteryRuntime;
import com.telsadex.network.TelsaDexNetwork;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.CharacterCreatorSelectionInfo;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;

/**
 * The id in this annotation and MOD_ID must stay equal, since MOD_ID is the namespace of every
 * registry name and texture path below.
 */
@Mod("crafttale")
public class TelsaDexMod {
    public static final String MOD_ID = "crafttale";
    /**
     * Queues ability cores under the mod namespace. Entries added with register(name, supplier)
     * are built only after ABILITIES.register(bus) hooks this register to the mod bus.
     */
    private static final DeferredRegister<AbilityCore<?>> ABILITIES =
            DeferredRegister.create(WyRegistry.Keys.ABILITIES, MOD_ID);
    /**
     * Queues fighting styles the same way as ABILITIES. It currently holds the single Haki Master
     * style.
     */
    private static final DeferredRegister<FightingStyle> STYLES =
            DeferredRegister.create(WyRegistry.Keys.FIGHTING_STYLES, MOD_ID);
    /**
     * Non-final because the constructor assigns it. It stays null until this class has been
     * constructed.
     */
    public static RegistryObject<FightingStyle> HAKI_MASTER;

    /**
     * Order matters here: configs and listeners are set up first, then every ability and style
     * supplier is queued, and only then are the deferred registers attached to the bus, so each
     * entry exists before the registry event runs.
     */
    public TelsaDexMod() {
        // The description and unlock lambdas below read these config values. They only run after
        // registration, when the specs already exist.
        TelsaDexConfig.register();
        DashConfig.register();
        // The dash runtime is an instance listener on the game bus. Its cost helper is also used
        // by the Haki Dash description below.
        MinecraftForge.EVENT_BUS.register(new DashRuntime());
        FormHardeningConfig.register();
        TelsaDexNetwork.register();
        // The mod bus is fetched once and reused for the particle types, the mastery moves and the
        // two deferred registers.
        var bus = net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext.get().getModEventBus();
        FormHardeningVisuals.PARTICLES.register(bus);
        // The register call hands back a RegistryObject at once, while the AbilityCore is built
        // later by the supplier. Because of this, the unlock check can call INSTANCE.get() for
        // this same ability. Cooldown text divides ticks by 20.0 to give seconds: 300 ticks shows
        // "15.0s".
        HakiCleanseAbility.INSTANCE = ABILITIES.register("haki_cleanse", () -> new AbilityCore.Builder(
                "haki_cleanse",
                "Haki Cleanse",
                AbilityCategory.HAKI,
                HakiCleanseAbility::new
        ).setIcon(new ResourceLocation(MOD_ID, "textures/abilities/haki_cleanse.png"))
                .setUnlockCheck(entity -> {
                    // Allow access if already unlocked OR if haki has reached the configured XP threshold.
                    boolean alreadyUnlocked = AbilityCapability.get(entity)
                            .map(data -> data.hasUnlockedAbility(HakiCleanseAbility.INSTANCE.get()))
                            .orElse(false);
                    // Once unlocked, the ability stays available even if the experience test below
                    // would now fail.
                    if (alreadyUnlocked) return true;
                    // The threshold is a fraction of the entity's own maximum. With a max of 1000
                    // and a fraction of 0.5, a total of 500 passes and 499 fails. Entities without
                    // the Haki capability fall to false.
                    return HakiCapability.get(entity)
                            .map(haki -> haki.getTotalHakiExp() >= haki.getMaxHakiExp() * TelsaDexConfig.maxExpFraction())
                            .orElse(false);
                })
                .addDescriptionLine(
                        AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Purge all negative effects using the force of your Haki.")),
                        AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Haki Cost: " + TelsaDexConfig.HAKI_CLEANSE_OVERUSE_COST.get() + " overuse")),
                        AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Cooldown: " + TelsaDexConfig.HAKI_CLEANSE_COOLDOWN_TICKS.get() / 20.0 + "s"))
                )
                .build());

        // The supplier reads the INSTANCE fields of abilities that are registered further down the
        // constructor. This works only because deferred suppliers run after the constructor has
        // assigned all of them.
        HAKI_MASTER = STYLES.register("haki_master", () -> {
            var icon = new ResourceLocation(MOD_ID, "textures/fighting_styles/haki_master.png");
            var cci = new CharacterCreatorSelectionInfo(icon, 7);
            // These five abilities are the ones featured for this style in the character creator
            // book. Removing one here drops it from that list, not from the registry.
            cci.addTopAbilities(
                    HakiHameHaAbility.INSTANCE,
                    WifiHakiAbility.INSTANCE,
                    HakiChargeAbility.INSTANCE,
                    HakiBombAbility.INSTANCE,
                    HakiRechargeAbility.INSTANCE
            );
            return new FightingStyle().setBookDetails(cci);
        });

            // Haki Dash can be unlocked by any entity. The cost line shows the player-specific
            // cost from DashRuntime.cost when the viewer is a player, and otherwise the flat
            // configured COST.
            TelsaDexAbility.INSTANCE = ABILITIES.register("haki_dash", () -> new AbilityCore.Builder(
                    "haki_dash",
                    "Haki Dash",
                    AbilityCategory.HAKI,
                    TelsaDexAbility::new
            ).setIcon(new ResourceLocation(MOD_ID, "textures/abilities/haki_dash.png"))
                    .setUnlockCheck(entity -> true)
                    .addDescriptionLine(
                            AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Toggle directional dash mode. Double-tap movement keys/Space; combine keys for diagonal or upward-forward bursts.")),
                            AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Charges: everyone " + DashConfig.CHARGES.get() + "; Haki Master " + DashConfig.MASTER_CHARGES.get() + "-" + DashConfig.MASTER_MAX_CHARGES.get())),
                            AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Haki cost: " + (e instanceof net.minecraft.world.entity.player.Player p ? DashRuntime.cost(p) : DashConfig.COST.get()) + "; charges recover sequentially. Normal collision applies."))
                    )
                    .build());

            // Haki Recharge is always unlocked. The speed multiplier is shown as a rounded
            // percentage, so a setting of 0.35 reads "35%".
            HakiRechargeAbility.INSTANCE = ABILITIES.register("haki_recharge", () -> new AbilityCore.Builder(
                            "haki_recharge",
                            "Haki Recharge",
                            AbilityCategory.HAKI,
                            HakiRechargeAbility::new
                    ).setIcon(new ResourceLocation(MOD_ID, "textures/abilities/haki_recharge.png"))
                    .setUnlockCheck(entity -> true)
                    .addDescriptionLine(
                            AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Recover Haki overuse. New ability activations are blocked; existing Full Body stays active. Use again to stop.")),
                            AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Recovery: " + HakiRechargeAbility.recoveryAmount(e) + " overuse every " + TelsaDexConfig.HAKI_RECHARGE_INTERVAL_TICKS.get() + " ticks")),
                            AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Movement speed: " + Math.round(TelsaDexConfig.HAKI_RECHARGE_MOVEMENT_MULTIPLIER.get() * 100.0) + "% | Cooldown: " + TelsaDexConfig.HAKI_RECHARGE_COOLDOWN_TICKS.get() / 20.0 + "s"))
                    )
                    .build());

            // The display name "Haki Super Recharge" differs from the "haki_charge" id. Unlocking
            // depends on HakiProgression with the SUPER threshold from DashConfig, and the charge
            // time and cooldown both convert ticks to seconds by dividing by 20.0.
            HakiChargeAbility.INSTANCE = ABILITIES.register("haki_charge", () -> new AbilityCore.Builder(
                            "haki_charge",
                            "Haki Super Recharge",
                            AbilityCategory.HAKI,
                            HakiChargeAbility::new
                    ).setIcon(new ResourceLocation(MOD_ID, "textures/abilities/haki_charge.png"))
                    .setUnlockCheck(entity -> HakiProgression.unlocked(entity, DashConfig.SUPER.get()))
                    .addDescriptionLine(
                            AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Recover Haki overuse through concentrated willpower.")),
                            AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Recovers: " + HakiChargeAbility.recoveryAmount(e) + " overuse every " + TelsaDexConfig.HAKI_CHARGE_INTERVAL_TICKS.get() + " ticks")),
                            AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Charge time: " + TelsaDexConfig.HAKI_CHARGE_DURATION_TICKS.get() / 20.0 + "s")),
                            AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Cooldown: " + TelsaDexConfig.HAKI_CHARGE_COOLDOWN_TICKS.get() / 20.0 + "s"))
                    )
                    .build());

        // Wifi Haki (paralysis AoE)
        WifiHakiAbility.INSTANCE = ABILITIES.register("wifi_haki", () -> new AbilityCore.Builder(
                "wifi_haki", "Wifi Haki", AbilityCategory.HAKI, WifiHakiAbility::new
        ).setIcon(new ResourceLocation(MOD_ID, "textures/abilities/wifi_haki.png"))
                .setUnlockCheck(entity -> HakiProgression.unlocked(entity, DashConfig.WIFI.get()))
                .addDescriptionLine(
                        AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Blast Haki energy to a point, paralyzing all in range.")),
                        AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Range: " + TelsaDexConfig.WIFI_HAKI_RANGE.get() + " blocks | Radius: " + TelsaDexConfig.WIFI_HAKI_RADIUS.get() + " blocks")),
                        AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Damage: " + TelsaDexConfig.WIFI_HAKI_DAMAGE.get() + " | Haki Cost: " + TelsaDexConfig.WIFI_HAKI_OVERUSE_COST.get() + " overuse | Knockdown: " + TelsaDexConfig.WIFI_HAKI_KNOCKDOWN_TICKS.get() / 20.0 + "s")),
                        AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Suppresses logia/zoan for " + TelsaDexConfig.WIFI_HAKI_DISABLE_TICKS.get() / 20.0 + "s | Cooldown: " + TelsaDexConfig.WIFI_HAKI_COOLDOWN_TICKS.get() / 20.0 + "s"))
                )
                .build());

        // Haki Hame Ha (continuous beam)
        HakiHameHaAbility.INSTANCE = ABILITIES.register("haki_hameha", () -> new AbilityCore.Builder(
                "haki_hameha", "Haki Hame Ha", AbilityCategory.HAKI, HakiHameHaAbility::new
        ).setIcon(new ResourceLocation(MOD_ID, "textures/abilities/haki_hameha.png"))
                .setUnlockCheck(entity -> HakiProgression.unlocked(entity, DashConfig.BEAM.get()))
                .addDescriptionLine(
                        AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Fire a continuous beam of condensed Haki. Drains overuse while held.")),
                        AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Range: " + TelsaDexConfig.HAKI_HAMEHA_RANGE.get() + " blocks | Damage: " + TelsaDexConfig.HAKI_HAMEHA_DAMAGE_PER_OVERUSE.get() + " per overuse")),
                        AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Cost: " + TelsaDexConfig.HAKI_HAMEHA_OVERUSE_PER_TICK.get() + " overuse/2t | Cooldown: " + TelsaDexConfig.HAKI_HAMEHA_COOLDOWN_TICKS.get() / 20.0 + "s"))
                )
                .build());

        // Haki Bomb (charged blast)
        HakiBombAbility.INSTANCE = ABILITIES.register("haki_bomb", () -> new AbilityCore.Builder(
                "haki_bomb", "Haki Bomb", AbilityCategory.HAKI, HakiBombAbility::new
        ).setIcon(new ResourceLocation(MOD_ID, "textures/abilities/haki_bomb.png"))
                .setUnlockCheck(entity -> HakiProgression.unlocked(entity, DashConfig.BOMB.get()))
                .addDescriptionLine(
                        AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Charge a Haki bomb at your target. More Haki = bigger blast. Full charge = Wifi Haki effects + 10s disable.")),
                        AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Range: " + TelsaDexConfig.HAKI_BOMB_RANGE.get() + " blocks | Max visual radius: " + TelsaDexConfig.HAKI_BOMB_MAX_VISUAL_RADIUS.get() + " blocks")),
                        AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Damage: " + TelsaDexConfig.HAKI_BOMB_DAMAGE_PER_OVERUSE.get() + "/overuse | Cooldown: " + TelsaDexConfig.HAKI_BOMB_COOLDOWN_TICKS.get() / 20.0 + "s"))
                )
                .build());

        // Form Breaker uses the same sticky unlock rule as Haki Cleanse: either already unlocked,
        // or total experience at or above the configured fraction of the maximum. The check looks
        // up its own INSTANCE, so it relies on the field being assigned before the check is ever
        // called.
        FormBreakerAbility.INSTANCE = ABILITIES.register("form_breaker", () -> new AbilityCore.Builder(
                "form_breaker", "Form Breaker", AbilityCategory.HAKI, FormBreakerAbility::new
        ).setIcon(new ResourceLocation(MOD_ID, "textures/abilities/form_breaker.png"))
                .setUnlockCheck(entity -> {
                    // Allow access if already unlocked OR if haki has reached the configured XP threshold.
                    boolean alreadyUnlocked = AbilityCapability.get(entity)
                            .map(data -> data.hasUnlockedAbility(FormBreakerAbility.INSTANCE.get()))
                            .orElse(false);
                    // An earlier unlock short-circuits, so losing experience never removes access.
                    if (alreadyUnlocked) return true;
                    // This is the same fraction test as for Haki Cleanse, and a missing Haki
                    // capability yields false.
                    return HakiCapability.get(entity)
                            .map(haki -> haki.getTotalHakiExp() >= haki.getMaxHakiExp() * TelsaDexConfig.maxExpFraction())
                            .orElse(false);
                })
                .addDescriptionLine(
                        AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Charge your Haki, then strike to shatter Zoan forms and suppress Logia powers.")),
                        AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Grounded Zoan forms and Seiryu's full dragon require a direct melee/M1 hit aimed at the head. Body hits and abilities leave the charge ready.")),
                        AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Disable duration: " + TelsaDexConfig.FORM_BREAKER_DISABLE_TICKS.get() / 20.0 + "s")),
                        AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Haki Cost: " + TelsaDexConfig.FORM_BREAKER_OVERUSE_COST.get() + " overuse | Cooldown: " + TelsaDexConfig.FORM_BREAKER_COOLDOWN_TICKS.get() / 20.0 + "s"))
                )
                .build());

        // Unlocking is delegated to FormHardeningState.eligible, the same class that is registered
        // as a game-bus listener further down. The recharge line divides ticks by 1200.0 to get
        // minutes, so 72000 ticks shows "60.0".
        FormHardeningAbility.INSTANCE = ABILITIES.register("form_hardening", () -> new AbilityCore.Builder(
                        "form_hardening", "Form Hardening", AbilityCategory.HAKI, FormHardeningAbility::new)
                .setIcon(ResourceLocation.fromNamespaceAndPath(MOD_ID, "textures/abilities/form_hardening.png"))
                .setUnlockCheck(FormHardeningState::eligible)
                .addDescriptionLine("Awakening technique. Equip and use to toggle hardened protection against Form Breaker.")
                .addDescriptionLine(
                        AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Blocks " + FormHardeningConfig.CHARGES.get() + " valid Form Breaker hits. Each hit consumes their attack and one charge; normal damage still lands.")),
                        AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Recovers one charge every " + (FormHardeningConfig.RECHARGE_TICKS.get() / 1200.0) + " online minutes, one at a time. Death, relogging and re-equipping do not refill charges."))
                )
                .build());

        // Raft — Haki-powered suppression of the devil fruit water weakness.
        RaftAbility.INSTANCE = ABILITIES.register("raft", () -> new AbilityCore.Builder(
                "raft", "Raft", AbilityCategory.HAKI, RaftAbility::new
        ).setIcon(new ResourceLocation(MOD_ID, "textures/abilities/raft.png"))
                .setUnlockCheck(entity -> {
                    // Default-unlocked mode: it's trivially always unlocked.
                    if (TelsaDexConfig.RAFT_UNLOCKED_BY_DEFAULT.get()) return true;
                    // Otherwise: ability already unlocked, or haki has reached the configured XP fraction.
                    boolean alreadyUnlocked = AbilityCapability.get(entity)
                            .map(data -> data.hasUnlockedAbility(RaftAbility.INSTANCE.get()))
                            .orElse(false);
                    // Reached only when default unlocking is off in the config. A prior unlock
                    // then keeps the ability available.
                    if (alreadyUnlocked) return true;
                    // The experience fraction test matches the other gated abilities, and entities
                    // without the capability return false.
                    return HakiCapability.get(entity)
                            .map(haki -> haki.getTotalHakiExp() >= haki.getMaxHakiExp() * TelsaDexConfig.maxExpFraction())
                            .orElse(false);
                })
                .addDescriptionLine(
                        AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Suspend your devil fruit's water weakness using Haki, letting you swim freely.")),
                        AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Duration: " + TelsaDexConfig.RAFT_DURATION_TICKS.get() / 20.0 + "s")),
                        AbilityDescriptionLine.of((e, a) -> Component.m_237113_("Haki Cost: " + TelsaDexConfig.RAFT_OVERUSE_COST.get() + " overuse | Cooldown: " + TelsaDexConfig.RAFT_COOLDOWN_TICKS.get() / 20.0 + "s"))
                )
                .build());

        // Mastery Moves.
        MasteryMoves.register(bus);
        // The mastery runtime is subscribed to the game bus right after its moves are queued on
        // the mod bus.
        MinecraftForge.EVENT_BUS.register(new MasteryRuntime());

        // The deferred registers are attached only after every ability and style entry has been
        // queued above.
        ABILITIES.register(bus);
        STYLES.register(bus);
        // From here on, instance listeners are placed on the game bus. Each object registered here
        // receives only the events its annotated methods declare.
        MinecraftForge.EVENT_BUS.register(new HakiMasterEvents());
        MinecraftForge.EVENT_BUS.register(new FullBodyTrapProtectionEvents());
        MinecraftForge.EVENT_BUS.register(new FormBreakerEvents());
        MinecraftForge.EVENT_BUS.register(new FormHardeningState());
        MinecraftForge.EVENT_BUS.register(new HakiCleanseGrace());
        MinecraftForge.EVENT_BUS.register(new HobiToyCompat());
        MinecraftForge.EVENT_BUS.register(new RaftEvents());
        MinecraftForge.EVENT_BUS.register(new AutoWeatherResetEvents());
        // Subscribing this instance is what connects onRegisterCommands to the game bus. Without
        // this call, the weather reset command would never be registered.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @net.minecraftforge.eventbus.api.SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // The command is added to the dispatcher supplied by the event, each time the server fires
        // command registration.
        com.telsadex.commands.WeatherResetCommand.register(event.getDispatcher());
    }
}
