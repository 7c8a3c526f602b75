/*
 * Tests the Haki Master fighting style. The master helper, which other test classes also use, sets
 * Haki exp and the entry Doriki, picks the style and checks that it took. Abilities then unlock as
 * exp passes the DashConfig thresholds and are removed when the style changes. A master is refused
 * devil fruits, and a player who ate one before becoming a master has it stripped on the next
 * ticks.
 */
package com.telsadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.telsadex.abilities.HakiBombAbility;
import com.telsadex.abilities.HakiChargeAbility;
import com.telsadex.abilities.HakiHameHaAbility;
import com.telsadex.abilities.HakiRechargeAbility;
import com.telsadex.abilities.TelsaDexAbility;
import com.telsadex.abilities.WifiHakiAbility;
import com.telsadex.dash.DashConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModFightingStyles;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

class HakiMasterTest {
    /** Trains the player to the Haki exp given (max 100) and the entry Doriki, then picks Haki Master. */
    static ServerPlayer master(ServerPlayer player, double exp) {
        // Callers pass DashConfig thresholds multiplied by 100, for example BEAM times 100, so
        // that the exp sits at that step.
        HakiCapability.get(player).orElseThrow().setTotalHakiExp((float) exp);
        IEntityStats stats = EntityStatsCapability.get(player).orElseThrow();
        stats.setDoriki(DashConfig.ENTRY_DORIKI.get());
        stats.setFightingStyle(TelsaDexMod.HAKI_MASTER.get());
        assertTrue(HakiMasterEvents.hasHakiMasterStyle(player));
        return player;
    }

    static ServerPlayer master(String name, double exp) {
        return master(Game.HOST.join(name), exp);
    }

    private static List<Boolean> unlocked(ServerPlayer player) {
        var data = AbilityCapability.get(player).orElseThrow();
        // The flags follow this order: recharge, dash, charge, hameha, wifi, bomb. The assertions
        // below compare against the same positions.
        return List.of(HakiRechargeAbility.INSTANCE, TelsaDexAbility.INSTANCE, HakiChargeAbility.INSTANCE, HakiHameHaAbility.INSTANCE,
                WifiHakiAbility.INSTANCE, HakiBombAbility.INSTANCE).stream().map(core -> data.hasUnlockedAbility(core.get())).toList();
    }

    @Test
    void mastersGainStyleAbilitiesByProgressionAndLoseThemWithTheStyle() {
        // The style's book lists its top abilities in exactly this order.
        assertEquals(List.of(HakiHameHaAbility.INSTANCE.get(), WifiHakiAbility.INSTANCE.get(), HakiChargeAbility.INSTANCE.get(),
                        HakiBombAbility.INSTANCE.get(), HakiRechargeAbility.INSTANCE.get()),
                TelsaDexMod.HAKI_MASTER.get().getBookDetails().getTopAbilities().stream().map(s -> (AbilityCore<?>) s.get()).toList());
        ServerPlayer master = master("Shanks", DashConfig.BEAM.get() * 100);
        ServerPlayer plain = Game.HOST.join("Alvida");
        HakiCapability.get(plain).orElseThrow().setTotalHakiExp(100);

        Game.HOST.tick(20);
        // At the BEAM threshold the master has the first four flags set. A player without the
        // style, even at 100 exp, has only recharge and dash.
        assertEquals(List.of(true, true, true, true, false, false), unlocked(master));
        assertEquals(List.of(true, true, false, false, false, false), unlocked(plain));
        // Raising exp to the BOMB threshold unlocks all six abilities once 20 more ticks have run.
        HakiCapability.get(master).orElseThrow().setTotalHakiExp((float) (DashConfig.BOMB.get() * 100));
        Game.HOST.tick(20);
        assertEquals(List.of(true, true, true, true, true, true), unlocked(master));

        // Switching to BRAWLER removes the style-gated abilities and leaves only the two that the
        // plain player also had.
        EntityStatsCapability.get(master).orElseThrow().setFightingStyle(ModFightingStyles.BRAWLER.get());
        Game.HOST.tick(20);
        assertEquals(List.of(true, true, false, false, false, false), unlocked(master));
    }

    @Test
    void aHakiMasterCannotEatADevilFruitAndLosesOneEatenBefore() {
        AkumaNoMiItem fruit = new AkumaNoMiItem(AkumaNoMiItem.FruitType.LOGIA, new ResourceLocation("mineminenomi", "mera_mera"));
        ServerPlayer master = master("Roger", 20);
        ItemStack stack = new ItemStack(fruit);
        // For the master the fruit is refused: no fruit is gained, the stack is not emptied, and
        // the last message explains the refusal.
        fruit.m_5922_(stack, master.m_9236_(), master);
        assertFalse(DevilFruitCapability.get(master).orElseThrow().hasAnyDevilFruit());
        assertFalse(stack.m_41619_());
        assertEquals("\u00a7cHaki Masters reject devil fruits. Remove Haki Master as your fighting style first.", last(master));

        ServerPlayer ace = Game.HOST.join("Ace");
        fruit.m_5922_(new ItemStack(fruit), ace.m_9236_(), ace);
        assertTrue(DevilFruitCapability.get(ace).orElseThrow().hasAnyDevilFruit());
        // This player already has a fruit. Becoming a master strips it within 20 ticks, with a
        // message saying so.
        master(ace, 20);
        Game.HOST.tick(20);
        assertFalse(DevilFruitCapability.get(ace).orElseThrow().hasAnyDevilFruit());
        assertTrue(last(ace).contains("Your devil fruit has been stripped."));
    }

    private static String last(ServerPlayer player) {
        return player.standinMessages.get(player.standinMessages.size() - 1).getString();
    }
}
