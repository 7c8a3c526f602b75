/*
 * Tests gates the mod adds to other code. Haki Master is refused as a style, whether set directly
 * or through the character creator packet, until the player qualifies. Once chosen it counts as
 * Black Leg. Cleanse toy protection blocks HobiHelper.canToy on the server until it runs out. A
 * parry poses the client model for about ten ticks. Haki Guard is refused while Haki Recharge is
 * running. The qualify helper gives full Haki exp and 1,000,000 Doriki.
 */
package com.telsadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import com.inovactio.inomissing.abilities.hobihobi.HobiHelper;
import com.parallax.psi.combat.CombatRuntime;
import com.telsadex.abilities.HakiRechargeAbility;
import com.telsadex.client.MasteryClientState;
import com.telsadex.compat.HobiToyCompat;
import com.telsadex.dash.HakiProgression;
import com.telsadex.mastery.MasteryMoves;
import com.telsadex.mastery.MasteryRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModFightingStyles;
import xyz.pixelatedw.mineminenomi.packets.client.CFinishCCPacket;

class MixinGatesTest {
    @Test
    void hakiMasterStyleIsRefusedUntilEarnedAndCountsAsBlackLeg() {
        ServerPlayer player = Game.HOST.join("Koby");
        IEntityStats stats = EntityStatsCapability.get(player).orElseThrow();
        FightingStyle master = TelsaDexMod.HAKI_MASTER.get();
        stats.setFightingStyle(master);
        // The refusal leaves no style at all and sends the text of HakiProgression.requirement()
        // as the last message.
        assertEquals(Optional.empty(), stats.getFightingStyle());
        assertEquals(HakiProgression.requirement(), last(player));
        assertFalse(stats.isBlackLeg());

        qualify(player);
        stats.setFightingStyle(master);
        assertEquals(Optional.of(master), stats.getFightingStyle());
        // Once qualified the style is accepted, and isBlackLeg now reports true.
        assertTrue(stats.isBlackLeg());
    }

    @Test
    void characterCreatorCannotGiveHakiMasterToAnUnqualifiedPlayer() {
        ServerPlayer player = Game.HOST.join("Helmeppo");
        List<FightingStyle> styles = WyRegistry.FIGHTING_STYLES.get().getValues().stream()
                .filter(FightingStyle::isInBook).sorted(FightingStyle::compareTo).toList();
        // Each position is the index in the sorted list of in-book styles plus one, which is the
        // numbering this packet is given here.
        int slot = styles.indexOf(TelsaDexMod.HAKI_MASTER.get()) + 1;
        int other = styles.indexOf(ModFightingStyles.BLACK_LEG.get()) + 1;
        NetworkEvent.Context ctx = new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, player);
        IEntityStats stats = EntityStatsCapability.get(player).orElseThrow();

        // The unqualified choice is refused with the requirement message, but Black Leg is
        // accepted. After qualify, Haki Master replaces it.
        CFinishCCPacket.handle(new CFinishCCPacket(slot), () -> ctx);
        assertEquals(Optional.empty(), stats.getFightingStyle());
        assertEquals(HakiProgression.requirement(), last(player));
        CFinishCCPacket.handle(new CFinishCCPacket(other), () -> ctx);
        assertEquals(Optional.of(ModFightingStyles.BLACK_LEG.get()), stats.getFightingStyle());

        qualify(player);
        CFinishCCPacket.handle(new CFinishCCPacket(slot), () -> ctx);
        assertEquals(Optional.of(TelsaDexMod.HAKI_MASTER.get()), stats.getFightingStyle());
    }

    @Test
    void toyProtectionBlocksCanToyOnTheServerUntilItEnds() {
        ServerPlayer maker = Game.HOST.join("Sugar");
        ServerPlayer target = Game.HOST.join("Kyros");
        HobiHelper.TOYS.add(target.m_20148_());
        // The target is put in HobiHelper.TOYS, and cleanse returns true.
        assertTrue(HobiToyCompat.cleanse(target));

        // On the server the maker is refused and told about the shield. A LocalPlayer with the
        // same UUID is not blocked, so the check applies only on the server side.
        assertFalse(HobiHelper.canToy(maker, target));
        assertTrue(last(maker).startsWith("\u00a7bKyros's Haki is shielding them from becoming a toy"));
        LocalPlayer clientTarget = Minecraft.m_91087_().f_91074_;
        assertEquals(target.m_20148_(), clientTarget.m_20148_());
        assertTrue(HobiHelper.canToy(maker, clientTarget));

        // After HAKI_CLEANSE_TOY_PROTECTION_TICKS the target can be made a toy again.
        Game.HOST.tick(TelsaDexConfig.HAKI_CLEANSE_TOY_PROTECTION_TICKS.get());
        assertTrue(HobiHelper.canToy(maker, target));
    }

    @Test
    void parryPosesArmsAndBodyForTenTicksOnly() {
        ServerPlayer attacker = Game.HOST.join("Zoro");
        ServerPlayer server = Game.HOST.join("Mihawk");
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        HumanoidModel<LivingEntity> model = new HumanoidModel<>(
                LayerDefinition.m_171565_(HumanoidModel.createMesh(), 64, 64).bakeRoot());
        model.m_6973_(player, 0, 0, 0, 0, 0);
        // Before any parry this model part has no rotation.
        assertEquals(0.0F, model.f_102811_.f_104203_, 1e-6);

        qualify(server);
        EntityStatsCapability.get(server).orElseThrow().setFightingStyle(TelsaDexMod.HAKI_MASTER.get());
        HakiCapability.get(server).orElseThrow().setMaxOveruse(10_000);
        MasteryRuntime.use(server, MasteryMoves.Move.PARRY);
        attacker.m_5706_(server);
        // The client state records parryAt as the value of the server level's m_46467_ at the
        // moment of the hit.
        assertEquals(server.m_9236_().m_46467_(), MasteryClientState.get(player.m_20148_()).parryAt());
        Game.HOST.tick(5);
        model.m_6973_(player, 0, 0, 0, 0, 0);
        // Five ticks after the hit, the three model parts hold the parry angles of -1.25, 0.70 and
        // 0.16.
        assertEquals(-1.25F, model.f_102811_.f_104203_, 1e-5);
        assertEquals(0.70F, model.f_102812_.f_104204_, 1e-5);
        assertEquals(0.16F, model.f_102810_.f_104204_, 1e-5);

        // At 11 ticks after the hit all angles are back to 0, which shows the pose lasts no more
        // than ten ticks.
        Game.HOST.tick(6);
        model.m_6973_(player, 0, 0, 0, 0, 0);
        assertEquals(0.0F, model.f_102811_.f_104203_, 1e-6);
        assertEquals(0.0F, model.f_102810_.f_104204_, 1e-6);
    }

    @Test
    void guardIsRefusedWhileRecharging() {
        ServerPlayer player = Game.HOST.join("Vergo");
        // A null result means guard is allowed. While recharging the result is the refusal text,
        // and it goes back to null once the recharge is stopped.
        assertNull(CombatRuntime.guardProblem(player));
        HakiRechargeAbility recharge = HakiRechargeAbility.INSTANCE.get().createAbility();
        AbilityCapability.get(player).orElseThrow().addEquippedAbility(recharge);
        recharge.use(player);
        assertEquals("Stop Haki Recharge before raising Haki Guard.", CombatRuntime.guardProblem(player));
        recharge.use(player);
        assertNull(CombatRuntime.guardProblem(player));
    }

    private static void qualify(ServerPlayer player) {
        IHakiData haki = HakiCapability.get(player).orElseThrow();
        haki.setTotalHakiExp(haki.getMaxHakiExp());
        EntityStatsCapability.get(player).orElseThrow().setDoriki(1_000_000);
    }

    private static String last(ServerPlayer player) {
        return player.standinMessages.get(player.standinMessages.size() - 1).getString();
    }
}
