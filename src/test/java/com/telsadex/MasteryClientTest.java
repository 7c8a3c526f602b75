/*
 * Tests what the client shows for Haki Master techniques started on the server. The HUD line lists
 * active moves with their counts or seconds left. The avatar layer and construct renderer draw on
 * the player up to form 4 and then on a separate AvatarEntity. The domain entity renders, and is
 * removed when the domain is used again. Form Hardening and dash particles also arrive on the
 * client. The helpers render through the shared client and count the drawn vertices, recorded
 * texts or client-side entities.
 */
package com.telsadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.telsadex.client.AvatarLayer;
import com.telsadex.client.ConstructRenderer;
import com.telsadex.client.DomainRenderer;
import com.telsadex.client.HakiAvatarModel;
import com.telsadex.hardening.FormHardeningVisuals;
import com.telsadex.mastery.AvatarEntity;
import com.telsadex.mastery.DomainEntity;
import com.telsadex.mastery.MasteryEntities;
import com.telsadex.mastery.MasteryMoves.Move;
import com.telsadex.mastery.MasteryRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;

class MasteryClientTest {
    private static final Minecraft MC = Minecraft.m_91087_();

    /** A fully trained Haki Master far from the other tests' players, so the domain weakens nobody. */
    static ServerPlayer master(String name, double x) {
        ServerPlayer player = WifiHakiTest.at(name, x, 0);
        IHakiData haki = HakiCapability.get(player).orElseThrow();
        // Exp is set to its maximum with overuse 100000 and Doriki 10000, so every move in these
        // tests is allowed.
        haki.setTotalHakiExp(haki.getMaxHakiExp());
        haki.setMaxOveruse(100000);
        EntityStatsCapability.get(player).orElseThrow().setDoriki(10000);
        EntityStatsCapability.get(player).orElseThrow().setFightingStyle(TelsaDexMod.HAKI_MASTER.get());
        return player;
    }

    private static List<String> hud() {
        // The recorded texts are cleared first so that only lines from this frame are returned.
        MC.gui.texts.clear();
        MC.renderGui(0);
        return MC.gui.texts.stream().map(GuiGraphics.Text::text).toList();
    }

    /** Vertices the entity's registered renderer draws with the texture. */
    private static int drawn(Entity entity, ResourceLocation texture) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        MC.standinRender(entity, entity.m_6095_(), 0, new PoseStack(), buffers);
        BufferBuilder buffer = buffers.buffers.get(RenderType.m_234338_(texture));
        // A null buffer means nothing was drawn with that texture, which is counted as 0 vertices.
        return buffer == null ? 0 : buffer.vertices.size();
    }

    private static <T extends Entity> T onClient(Class<T> type) {
        // This takes the first client-side entity of the given type and throws if none exists.
        return MC.f_91073_.standinEntities.stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    @Test
    void theHudLineShowsTheSyncedTechniquesAndNothingWhenNoneIsActive() {
        ServerPlayer player = master("Rayleigh", -300);
        assertEquals(List.of(), hud());

        MasteryRuntime.use(player, Move.PARRY);
        MasteryRuntime.use(player, Move.AVATAR);
        MasteryRuntime.use(player, Move.DOMAIN);
        // All three active moves share one line. After 21 ticks the domain shows 29s, so the time
        // counts down in whole seconds.
        assertEquals(List.of("PARRY 3  AVATAR 1  DOMAIN 30s"), hud());
        Game.HOST.tick(21);
        assertEquals(List.of("PARRY 3  AVATAR 1  DOMAIN 29s"), hud());

        // Setting this option hides the HUD line completely, and clearing it brings the line back.
        MC.f_91066_.f_92062_ = true;
        assertEquals(List.of(), hud());
        MC.f_91066_.f_92062_ = false;
        // Using PARRY and DOMAIN a second time ends them, which leaves "AVATAR 1  " with its
        // trailing separator.
        MasteryRuntime.use(player, Move.PARRY);
        MasteryRuntime.use(player, Move.DOMAIN);
        assertEquals(List.of("AVATAR 1  "), hud());
    }

    @Test
    void renderersAvatarLayerAndParticlesDrawWhatTheServerSends() {
        ServerPlayer player = master("Roger", -400);
        assertTrue(MC.standinModels.layers.containsKey(HakiAvatarModel.LAYER));
        assertTrue(MC.standinSkins.get("default").layers().stream().anyMatch(AvatarLayer.class::isInstance));
        assertEquals(0, drawn(MC.f_91074_, ConstructRenderer.TEXTURE));

        MasteryRuntime.use(player, Move.AVATAR);
        assertTrue(drawn(MC.f_91074_, ConstructRenderer.TEXTURE) > 0);
        MasteryRuntime.use(player, Move.DOMAIN);
        DomainEntity domain = onClient(DomainEntity.class);
        assertEquals(MasteryEntities.DOMAIN.get(), domain.m_6095_());
        // The domain draws 3200 vertices with its texture. Using DOMAIN again removes the entity
        // from the client world.
        assertEquals(3200, drawn(domain, DomainRenderer.TEXTURE));
        MasteryRuntime.use(player, Move.DOMAIN);
        assertFalse(MC.f_91073_.standinEntities.contains(domain));

        // Three more AVATAR uses, 20 ticks apart, advance the form from 2 to 4. At form 4 the
        // construct stops drawing on the player and draws on an AvatarEntity owned by the player
        // instead.
        for (int form = 2; form <= 4; form++) {
            Game.HOST.tick(20);
            MasteryRuntime.use(player, Move.AVATAR);
        }
        assertEquals(0, drawn(MC.f_91074_, ConstructRenderer.TEXTURE));
        AvatarEntity avatar = onClient(AvatarEntity.class);
        assertEquals(player.m_20148_(), avatar.ownerId());
        assertTrue(drawn(avatar, ConstructRenderer.TEXTURE) > 0);

        MC.f_91061_.particles.clear();
        // One shard burst plus one dash particle send must produce both sprite names, in this
        // order, and 15 particles in total.
        FormHardeningVisuals.burst(player, false);
        player.m_284548_().m_8767_(FormHardeningVisuals.DASH.get(), -400, 1, 0, 0, 1, 0, 0, 0.5);
        assertEquals(List.of("crafttale:form_hardening_shard", "crafttale:haki_dash_streak"), MC.f_91061_.particles.stream()
                .map(p -> ((TextureSheetParticle) p).sprite().name.toString()).distinct().toList());
        assertEquals(15, MC.f_91061_.particles.size());
    }
}
