/*
 * Checks that the mod registers everything on load: 17 abilities, the haki_master style, two
 * entity types, its particle types, the crafttale:main channel, a command and four server config
 * files. It also checks that an ability description shows a live config value.
 */
package com.telsadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import xyz.pixelatedw.mineminenomi.api.WyRegistry;

class LoadTest {
    @Test
    void modLoadsEverythingAndConfigsShowInDescriptions() throws Exception {
        var player = Game.HOST.join("Loader");
        for (String id : List.of("haki_cleanse", "haki_dash", "haki_recharge", "haki_charge", "wifi_haki", "haki_hameha", "haki_bomb",
                "form_breaker", "form_hardening", "raft", "haki_parry", "haki_geppo", "haki_domain", "haki_avatar", "avatar_smash",
                "avatar_sword_slash", "haki_flight"))
            assertTrue(WyRegistry.ABILITIES.get().containsKey(new ResourceLocation("crafttale", id)), id);
        assertTrue(WyRegistry.FIGHTING_STYLES.get().containsKey(new ResourceLocation("crafttale", "haki_master")));
        assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation("crafttale", "haki_avatar")));
        assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation("crafttale", "haki_domain")));
        // Exactly two particle types are counted under the crafttale key filter.
        assertEquals(2, ForgeRegistries.PARTICLE_TYPES.getValues().stream()
                .filter(t -> ForgeRegistries.PARTICLE_TYPES.getKey(t).m_135827_().equals("crafttale")).count());
        // The crafttale:main channel must carry seven message types.
        assertEquals(7, NetworkRegistry.CHANNELS.get(new ResourceLocation("crafttale", "main")).standinTypes().size());
        assertTrue(Game.HOST.server().m_129892_().m_82094_().standinRoots().containsKey("weatherreset"));
        // Each of the four server config files must exist and be non-empty. Files.size throws if
        // one is missing.
        for (String file : List.of("crafttale-server.toml", "crafttale-haki-dash-server.toml", "crafttale-form-hardening-server.toml",
                "crafttale-haki-mastery-server.toml"))
            assertTrue(Files.size(Game.DIR.resolve("serverconfig").resolve(file)) > 0, file);

        var cleanse = WyRegistry.ABILITIES.get().getValue(new ResourceLocation("crafttale", "haki_cleanse"));
        var lines = cleanse.getDescription(player, cleanse.createAbility()).stream().map(c -> c.getString()).toList();
        // The cleanse description must quote the current HAKI_CLEANSE_OVERUSE_COST, so the text
        // follows the config.
        assertTrue(lines.contains("Haki Cost: " + TelsaDexConfig.HAKI_CLEANSE_OVERUSE_COST.get() + " overuse"), lines.toString());
    }
}
