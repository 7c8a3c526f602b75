/*
 * Tests FormBreakerAbility. armed equips and uses it and requires the attacker's UUID in
 * CHARGED_PLAYERS; a later m_5706_ hit or a FormBreakerHeadPacket then spends that charge. The
 * player helper builds a target's form by registering a new core, starting a MorphComponent on it,
 * equipping it and recording the MorphInfo in DevilFruitCapability, and morph reads that component
 * back. CHARGED_PLAYERS and FORM_SUPPRESSED are read directly as static collections keyed by UUID.
 * The immune fruit comes from the server config that Game writes before its Host starts.
 */
package com.telsadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telsadex.abilities.FormBreakerAbility;
import com.telsadex.network.FormBreakerHeadPacket;
import com.telsadex.network.TelsaDexNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;

class FormBreakerTest {
    /** Puts a player at x, 0, z facing +z, in the given devil fruit form (null: none) of a registered ability. */
    private static ServerPlayer player(String name, double x, double z, String form) {
        ServerPlayer player = Game.HOST.join(name);
        player.m_7678_(x, 0, z, 0, 0);
        if (form != null) {
            AbilityCore<Ability> core = new AbilityCore.Builder<Ability>(form, form, AbilityCategory.DEVIL_FRUITS,
                    c -> new Ability(c) { }).build();
            // The key joins the player name and the form, so the two zou_heavy players in this
            // class get distinct keys, jack_zou_heavy and lucci_zou_heavy.
            WyRegistry.ABILITIES.get().register(new ResourceLocation("mineminenomi", name.toLowerCase() + "_" + form), core);
            Ability morph = core.createAbility();
            // The MorphInfo id uses the form name alone, for example mineminenomi:zou_heavy, while
            // the registry key above is per player.
            MorphInfo info = new MorphInfo(new ResourceLocation("mineminenomi", form), false, player.m_20192_());
            MorphComponent component = new MorphComponent(morph);
            morph.addComponents(component);
            // The morph is started before the ability is equipped and the current morph is set, so
            // isMorphed and getCurrentMorph both report the form from the moment the player is
            // returned.
            component.startMorph(player, info);
            AbilityCapability.get(player).orElseThrow().addEquippedAbility(morph);
            DevilFruitCapability.get(player).orElseThrow().setCurrentMorph(info);
        }
        return player;
    }

    private static MorphComponent morph(ServerPlayer player) {
        // Index 0 is the morph ability because the player helper equips nothing before it. Calling
        // this on a player built with a null form would find no ability at index 0.
        return AbilityCapability.get(player).orElseThrow().getEquippedAndPassiveAbilities().get(0)
                .getComponent(MorphComponent.KEY).orElseThrow();
    }

    private static FormBreakerAbility armed(ServerPlayer attacker) {
        FormBreakerAbility breaker = FormBreakerAbility.INSTANCE.get().createAbility();
        AbilityCapability.get(attacker).orElseThrow().addEquippedAbility(breaker);
        breaker.use(attacker);
        assertTrue(FormBreakerAbility.CHARGED_PLAYERS.contains(attacker.m_20148_()));
        return breaker;
    }

    @Test
    void aChargedHitEndsTheTargetsFormsAndSuppressesThemForAWhile() {
        ServerPlayer target = player("Marco", 100, 2, "phoenix_full");
        ServerPlayer attacker = player("Garp", 100, 0, null);
        armed(attacker);

        // A plain m_5706_ on a phoenix_full target is enough to spend the charge, end the morph,
        // clear the current morph and add exactly FORM_BREAKER_OVERUSE_COST to the attacker's
        // overuse.
        attacker.m_5706_(target);
        assertFalse(FormBreakerAbility.CHARGED_PLAYERS.contains(attacker.m_20148_()));
        assertFalse(morph(target).isMorphed());
        assertTrue(DevilFruitCapability.get(target).orElseThrow().getCurrentMorph().isEmpty());
        assertEquals(TelsaDexConfig.FORM_BREAKER_OVERUSE_COST.get(), HakiCapability.get(attacker).orElseThrow().getHakiOveruse());
        Ability form = (Ability) AbilityCapability.get(target).orElseThrow().getEquippedAndPassiveAbilities().get(0);
        // The target's form ability fails while suppressed and succeeds again once
        // FORM_BREAKER_FORM_COOLDOWN_TICKS have passed.
        assertTrue(form.use(target).isFail());

        Game.HOST.tick(TelsaDexConfig.FORM_BREAKER_FORM_COOLDOWN_TICKS.get());
        assertTrue(form.use(target).isSuccess());
    }

    /** Game's server config lists ushi_ushi_giraffe as immune; another player in front of the head blocks the strike. */
    @Test
    void headOnlyTargetsBreakOnlyOnAHeadStrikeAndImmuneFruitsNever() {
        ServerPlayer immune = player("Kaku", 200, -2, null);
        DevilFruitCapability.get(immune).orElseThrow().setDevilFruit(new ResourceLocation("mineminenomi", "ushi_ushi_giraffe"), null);
        ServerPlayer zoan = player("Jack", 200, 2, "zou_heavy");
        ServerPlayer blocker = player("Bartolomeo", 200, 1, null);
        ServerPlayer attacker = player("Luffy", 200, 0, null);
        armed(attacker);

        // Neither hit spends the charge: the attacker stays in CHARGED_PLAYERS and the zou_heavy
        // morph stays on.
        attacker.m_5706_(immune);
        attacker.m_5706_(zoan);
        assertTrue(FormBreakerAbility.CHARGED_PLAYERS.contains(attacker.m_20148_()));
        assertTrue(morph(zoan).isMorphed());

        // The first head packet changes nothing while the blocker stands at z = 1, between the
        // attacker at 0 and the target at 2. After the blocker moves to x = 300 and one tick
        // passes, the same packet breaks and suppresses the target, while the immune player is
        // never added to FORM_SUPPRESSED.
        TelsaDexNetwork.CHANNEL.sendToServer(new FormBreakerHeadPacket(zoan.m_19879_()));
        assertTrue(morph(zoan).isMorphed());
        blocker.m_7678_(300, 0, 0, 0, 0);
        Game.HOST.tick(1);
        TelsaDexNetwork.CHANNEL.sendToServer(new FormBreakerHeadPacket(zoan.m_19879_()));
        assertFalse(FormBreakerAbility.CHARGED_PLAYERS.contains(attacker.m_20148_()));
        assertFalse(morph(zoan).isMorphed());
        assertTrue(FormBreakerAbility.FORM_SUPPRESSED.containsKey(zoan.m_20148_()));
        assertFalse(FormBreakerAbility.FORM_SUPPRESSED.containsKey(immune.m_20148_()));
    }

    /** The client's own left click while charged: on a head-only form the click becomes the head strike, on another form it stays an attack. */
    @Test
    void aChargedLeftClickOnAHeadOnlyFormBecomesTheHeadStrikeAndOtherwiseStaysAnAttack() {
        ServerPlayer zoan = player("Lucci", -1500, 2, "zou_heavy");
        ServerPlayer phoenix = player("Izo", -1502, 2, "phoenix_full");
        ServerPlayer attacker = player("Coby", -1500, 0, null);
        // Raises the attacker's max overuse to 100_000 before the two Form Breaker uses in this
        // test.
        HakiCapability.get(attacker).orElseThrow().setMaxOveruse(100_000);
        FormBreakerAbility breaker = armed(attacker);
        Game.HOST.tick(1);
        Minecraft mc = Minecraft.m_91087_();

        // On zou_heavy, standinAttack returns false, yet the form is broken and suppressed, so the
        // click became the head strike. On phoenix_full it returns true and still breaks the form.
        assertFalse(mc.standinAttack(mc.f_91073_.m_6815_(zoan.m_19879_())));
        assertFalse(morph(zoan).isMorphed());
        assertTrue(FormBreakerAbility.FORM_SUPPRESSED.containsKey(zoan.m_20148_()));

        // Waits FORM_BREAKER_COOLDOWN_TICKS before breaker.use arms the attacker again.
        Game.HOST.tick(TelsaDexConfig.FORM_BREAKER_COOLDOWN_TICKS.get());
        breaker.use(attacker);
        assertTrue(mc.standinAttack(mc.f_91073_.m_6815_(phoenix.m_19879_())));
        assertFalse(morph(phoenix).isMorphed());
    }
}
