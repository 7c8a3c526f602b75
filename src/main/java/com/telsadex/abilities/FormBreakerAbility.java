/*
 * Implements a charged strike that strips a target's morphs, selected continuous abilities and
 * flight, and blocks its forms for a while. Using the ability adds the player to CHARGED_PLAYERS
 * and holds a long continuity, and using it again cancels the charge. fire is called from outside
 * with a hit target; it checks the charge, head-hit rules and fruit immunity before spending the
 * charge. It then asks FormHardeningState whether the target absorbs the strike, charges haki
 * overuse and starts the cooldown. Unless the strike was absorbed, it also calls forceClearForms
 * and records an expiry in FORM_SUPPRESSED.
 */
package com.telsadex.abilities;

import com.telsadex.TelsaDexConfig;
import com.telsadex.combat.FormBreakerHeadRules;
import com.telsadex.hardening.FormHardeningState;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.abilities.FlyAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.HakiHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;

public class FormBreakerAbility extends Ability {
    public static RegistryObject<AbilityCore<FormBreakerAbility>> INSTANCE;

    /**
     * Holds the UUIDs of players whose strike is armed; the use event, the tick event and fire all
     * read or change it, so it is a concurrent set.
     */
    public static final Set<UUID> CHARGED_PLAYERS = ConcurrentHashMap.newKeySet();
    /**
     * Maps a target's UUID to the world time at which its form suppression ends; only fire writes
     * it.
     */
    public static final Map<UUID, Long> FORM_SUPPRESSED = new ConcurrentHashMap<>();

    /**
     * Both sets are built lazily from config on first use and then reused for later calls.
     */
    private static Set<String> immuneFruitKeys;
    private static Set<String> extraAbilityClassNames;

    private final CooldownComponent cooldownComponent = new CooldownComponent(this);
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this);

    public FormBreakerAbility(AbilityCore<FormBreakerAbility> core) {
        super(core);
        this.addComponents(this.cooldownComponent, this.continuousComponent);

        this.addUseEvent((entity, abilityData) -> {
            if (entity.m_9236_().m_5776_()) return;
            if (!(entity instanceof Player player)) return;
            // While on cooldown the ability can neither arm nor cancel.
            if (this.cooldownComponent.isOnCooldown()) return;

            // Using the ability again while charged cancels the charge
            if (CHARGED_PLAYERS.contains(player.m_20148_())) {
                CHARGED_PLAYERS.remove(player.m_20148_());
                this.continuousComponent.stopContinuity(entity);
                return;
            }

            // Arming needs current overuse below the maximum; a player without a haki capability
            // cannot arm.
            boolean canUse = HakiCapability.get(player)
                    .map(h -> h.getHakiOveruse() < h.getMaxOveruse())
                    .orElse(false);
            if (!canUse) return;

            CHARGED_PLAYERS.add(player.m_20148_());
            // The large duration keeps the continuity running until fire or a second use stops it.
            this.continuousComponent.triggerContinuity(entity, 99999f);
        });

        // Keep the continuity running for as long as the player stays charged
        this.addTickEvent((entity, abilityData) -> {
            if (entity.m_9236_().m_5776_()) return;
            // Restarts a continuity that has lapsed while the player is still armed, so the charge
            // and the continuous state stay in step.
            if (CHARGED_PLAYERS.contains(entity.m_20148_()) && !this.continuousComponent.isContinuous()) {
                this.continuousComponent.triggerContinuity(entity, 99999f);
            }
        });
    }

    public void fire(Player player, LivingEntity target) {
        if (player.m_9236_().m_5776_()) return;
        if (!CHARGED_PLAYERS.contains(player.m_20148_())) return;

        // These early returns leave the charge in place, so a failed head check or an immune
        // target lets the player try another hit.
        if (FormBreakerHeadRules.requiresHeadHit(target)
                && !FormBreakerHeadRules.hasPrimaryHeadContact(player, target)) {
            return;
        }

        if (isImmune(target)) return;

        CHARGED_PLAYERS.remove(player.m_20148_());

        // A true result means the target's hardening took the blow: overuse and cooldown still
        // apply, but forms are neither cleared nor suppressed.
        boolean hardened = FormHardeningState.absorb(target);

        int cost = TelsaDexConfig.FORM_BREAKER_OVERUSE_COST.get();
        HakiCapability.get(player).ifPresent(h -> h.alterHakiOveruse(cost));
        HakiHelper.checkForHakiOveruse(player, -1);

        int formSuppressTicks = TelsaDexConfig.FORM_BREAKER_FORM_COOLDOWN_TICKS.get();
        if (!hardened) {
            forceClearForms(target);
            // For example, a world time of 1000 from m_46467_ and 200 configured ticks store an
            // expiry of 1200.
            long expiry = target.m_9236_().m_46467_() + formSuppressTicks;
            FORM_SUPPRESSED.put(target.m_20148_(), expiry);
        }

        CHARGED_PLAYERS.remove(player.m_20148_());
        this.continuousComponent.stopContinuity(player);

        this.cooldownComponent.startCooldown(player, TelsaDexConfig.FORM_BREAKER_COOLDOWN_TICKS.get());
    }

    private static boolean isImmune(LivingEntity target) {
        Set<String> keys = immuneFruitKeys();
        // An empty immunity list skips the devil fruit lookup, and a target with no fruit or no
        // capability is never immune.
        if (keys.isEmpty()) return false;
        return DevilFruitCapability.get(target)
                .flatMap(df -> df.getDevilFruit())
                .map(ResourceLocation::toString)
                .map(keys::contains)
                .orElse(false);
    }

    private static Set<String> immuneFruitKeys() {
        if (immuneFruitKeys == null) {
            Set<String> keys = new HashSet<>();
            for (String entry : TelsaDexConfig.FORM_BREAKER_IMMUNE_FRUITS.get()) {
                String id = entry.trim();
                if (id.isEmpty()) continue;
                // Ids without a namespace default to the mineminenomi namespace
                keys.add(id.contains(":") ? id : "mineminenomi:" + id);
            }
            immuneFruitKeys = keys;
        }
        return immuneFruitKeys;
    }

    /**
     * Goes through every equipped and passive ability of the target and does nothing if the target
     * has no ability capability.
     */
    public static void forceClearForms(LivingEntity target) {
        boolean disableLogiaContinuous = TelsaDexConfig.FORM_BREAKER_DISABLE_LOGIA_CONTINUOUS.get();
        Set<String> extraAbilities = extraAbilityClassNames();
        AbilityCapability.get(target).ifPresent(abilityData -> {
            abilityData.getEquippedAndPassiveAbilities().forEach(ability -> {
                boolean isExtra = extraAbilities.contains(ability.getClass().getName());

                // Any active morph is ended whatever the config says.
                if (ability.hasComponent(ModAbilityComponents.MORPH.get())) {
                    ability.getComponent(ModAbilityComponents.MORPH.get()).ifPresent(morph -> {
                        if (morph.isMorphed()) morph.stopMorph(target);
                    });
                }

                // Continuity is stopped for abilities whose class name is listed in config, or,
                // when the flag is on, for any ability in the DEVIL_FRUITS category.
                boolean stopContinuous = isExtra
                        || (disableLogiaContinuous && ability.getCore().getCategory() == AbilityCategory.DEVIL_FRUITS);
                if (stopContinuous && ability.hasComponent(ModAbilityComponents.CONTINUOUS.get())) {
                    ability.getComponent(ModAbilityComponents.CONTINUOUS.get()).ifPresent(cont -> {
                        if (cont.isContinuous()) cont.stopContinuity(target);
                    });
                }

                // Flight can only be disabled on a Player, so non-player targets keep their
                // FlyAbility running.
                if (TelsaDexConfig.FORM_BREAKER_STOP_LOGIA_FLIGHT.get()
                        && ability instanceof FlyAbility fly
                        && target instanceof Player pilot) {
                    fly.disableFlight(pilot);
                }
            });
        });
    }

    private static Set<String> extraAbilityClassNames() {
        if (extraAbilityClassNames == null) {
            Set<String> names = new HashSet<>();
            for (String entry : TelsaDexConfig.FORM_BREAKER_EXTRA_ABILITIES.get()) {
                String id = entry.trim();
                if (id.isEmpty()) continue;
                // Entries must be fully qualified class names, since they are matched against
                // getClass().getName().
                names.add(id);
            }
            extraAbilityClassNames = names;
        }
        return extraAbilityClassNames;
    }
}
