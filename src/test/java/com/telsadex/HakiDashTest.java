/*
 * Tests Haki Dash from end to end on the shared Game host. Using the ability arms or disarms the
 * dash, and a client double tap then sends a DashInputPacket. The server answers by spending a
 * charge and Haki overuse, moving the player and later recovering charges. Other tests cover the
 * one-time config upgrade on load, the DashIntent bit rules and direction math, and
 * DoubleTapTracker timing. Results are read back through the helpers at the bottom: lastOf scans
 * the packets recorded on TelsaDexNetwork.CHANNEL from newest to oldest, and last reads the
 * player's most recent message.
 */
package com.telsadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.function.Predicate;

import com.telsadex.abilities.TelsaDexAbility;
import com.telsadex.dash.DashConfig;
import com.telsadex.dash.DashIntent;
import com.telsadex.dash.DashRuntime;
import com.telsadex.dash.DoubleTapTracker;
import com.telsadex.network.DashInputPacket;
import com.telsadex.network.DashSyncPacket;
import com.telsadex.network.TelsaDexNetwork;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

class HakiDashTest {
    @Test
    void armedDoubleTapDashesSpendingAChargeAndHakiThenChargesRecover() throws Exception {
        ServerPlayer player = Game.HOST.join("Ace");
        player.m_7678_(800, 64, 0, 0, 0);
        IHakiData haki = HakiCapability.get(player).orElseThrow();
        // The high overuse cap keeps every dash cost in this test within the limit, so no use is
        // refused for lack of overuse.
        haki.setMaxOveruse(10_000);
        TelsaDexAbility dash = TelsaDexAbility.INSTANCE.get().createAbility();
        AbilityCapability.get(player).orElseThrow().addEquippedAbility(dash);
        Game.HOST.tick(20);

        // The first use arms the dash. Both the message and the newest DashSyncPacket for this
        // player must report the armed state.
        dash.use(player);
        assertEquals("Haki Dash enabled. Double-tap movement or Space.", last(player));
        assertTrue(lastSync(player).armed());
        // Overuse starts at zero, so after one FORWARD dash the overuse equals exactly one
        // DashRuntime.cost(player), and CHARGES drops by one.
        doubleTap(Minecraft.m_91087_().f_91066_.f_92085_);
        assertEquals(new DashInputPacket(DashIntent.FORWARD), lastOf(DashInputPacket.class, p -> true));
        assertEquals(DashConfig.CHARGES.get() - 1, lastSync(player).charges());
        assertEquals(DashRuntime.cost(player), haki.getHakiOveruse());
        Game.HOST.tick(DashConfig.DURATION.get() + 1);
        // The expected value grows by SPEED on each of the DURATION+1 ticks, starting from the 0
        // passed as the third argument above. For example, DURATION 4 and SPEED 2 would expect 10.
        assertEquals((DashConfig.DURATION.get() + 1) * DashConfig.SPEED.get(), player.m_20189_(), 1e-9);

        // Only DURATION+1 ticks have passed since the last dash, which is fewer than GAP, so this
        // use is refused and the charges stay at CHARGES-1.
        dash.directionalUse(player, DashIntent.FORWARD);
        assertEquals(DashConfig.CHARGES.get() - 1, DashRuntime.charges(player));
        // Together with the DURATION+1 ticks already run, this brings the total to exactly GAP
        // ticks since the first dash. With GAP 10 and DURATION 4 it runs 5 ticks, and the next
        // dash is accepted.
        Game.HOST.tick(DashConfig.GAP.get() - DashConfig.DURATION.get() - 1);
        dash.directionalUse(player, DashIntent.FORWARD);
        assertEquals(DashConfig.CHARGES.get() - 2, DashRuntime.charges(player));

        // Writing 0 under "Charges" in the stored data empties the charges without dashing. After
        // a GAP wait the next use is refused with the recovering message.
        DashRuntime.stored(player).m_128405_("Charges", 0);
        Game.HOST.tick(DashConfig.GAP.get());
        dash.directionalUse(player, DashIntent.FORWARD);
        assertEquals("Haki Dash is recovering charges.", last(player));
        // Waiting exactly DashRuntime.recharge(player) ticks restores one charge.
        Game.HOST.tick(DashRuntime.recharge(player));
        assertEquals(1, DashRuntime.charges(player));

        dash.use(player);
        assertEquals("Haki Dash disabled.", last(player));
        assertFalse(lastSync(player).armed());
        // Packets recorded before this point are skipped, so the check below sees only what the
        // disarmed double tap sent.
        int sent = delivered().size();
        doubleTap(Minecraft.m_91087_().f_91066_.f_92085_);
        assertTrue(delivered().stream().skip(sent).noneMatch(DashInputPacket.class::isInstance));

        // Two presses made while disarmed are followed by re-arming on the next tick. Those
        // presses must not combine into a dash later: no input packet is sent and the single
        // charge stays. Only a fresh double tap afterwards spends it.
        Minecraft.m_91087_().f_91066_.f_92085_.press();
        Minecraft.m_91087_().f_91066_.f_92085_.press();
        Game.HOST.tick(1);
        dash.use(player);
        Game.HOST.tick(1);
        Thread.sleep(60);
        Game.HOST.tick(1);
        assertTrue(delivered().stream().skip(sent).noneMatch(DashInputPacket.class::isInstance));
        assertEquals(1, DashRuntime.charges(player));
        doubleTap(Minecraft.m_91087_().f_91066_.f_92085_);
        assertEquals(0, DashRuntime.charges(player));
    }

    @Test
    void oldDefaultsInTheDashConfigAreUpgradedOnceOnLoad() throws Exception {
        var backup = Game.DIR.resolve("serverconfig/crafttale-haki-dash-server.toml.pre-directional");
        assertEquals(6, DashConfig.CHARGES.get());
        assertEquals(60, DashConfig.RECHARGE.get());
        assertEquals(1, DashConfig.INPUT_REVISION.get());
        assertTrue(Files.readString(backup).contains("charges = 3"));
    }

    @Test
    void intentsRejectOpposedKeysAndCombineDiagonalsAndUpwardForward() {
        // Zero bits, opposed pairs and the value 32 are all rejected as intents.
        assertFalse(DashIntent.valid(0));
        assertFalse(DashIntent.valid(DashIntent.FORWARD | DashIntent.BACK));
        assertFalse(DashIntent.valid(DashIntent.LEFT | DashIntent.RIGHT));
        assertFalse(DashIntent.valid(32));
        // A diagonal is normalised to length 1, so each of its two axes gets sqrt(0.5). At 0, 0,
        // FORWARD points along +z and LEFT along +x.
        double d = Math.sqrt(0.5);
        assertVec(new Vec3(d, 0, d), DashIntent.direction(0, 0, DashIntent.FORWARD | DashIntent.LEFT));
        assertVec(new Vec3(-d, 0, -d), DashIntent.direction(0, 0, DashIntent.BACK | DashIntent.RIGHT));
        // With 60 as the second argument, FORWARD|UP gives equal upward and forward parts.
        // LEFT|RIGHT cancels out to the zero vector.
        assertVec(new Vec3(0, d, d), DashIntent.direction(0, 60, DashIntent.FORWARD | DashIntent.UP));
        assertVec(Vec3.f_82478_, DashIntent.direction(0, 0, DashIntent.LEFT | DashIntent.RIGHT));
    }

    @Test
    void aSecondTapWithinTheWindowDashesAndHeldKeysJoinIt() {
        DoubleTapTracker quick = new DoubleTapTracker();
        // The first tap at 1000 is released at 1050, and the second press at 1150 returns 0 on its
        // own sample. LEFT joins at 1170, and the dash is reported at 1200 with both bits, 50 ms
        // after the second press.
        assertEquals(0, quick.sample(DashIntent.FORWARD, 1000));
        assertEquals(0, quick.sample(0, 1050));
        assertEquals(0, quick.sample(DashIntent.FORWARD, 1150));
        assertEquals(0, quick.sample(DashIntent.FORWARD | DashIntent.LEFT, 1170));
        assertEquals(DashIntent.FORWARD | DashIntent.LEFT, quick.sample(DashIntent.FORWARD | DashIntent.LEFT, 1200));

        // Here the second press comes 300 ms after the first tap, which is too late, and no dash
        // is reported even on later samples.
        DoubleTapTracker slow = new DoubleTapTracker();
        slow.sample(DashIntent.FORWARD, 1000);
        slow.sample(0, 1100);
        assertEquals(0, slow.sample(DashIntent.FORWARD, 1300));
        assertEquals(0, slow.sample(DashIntent.FORWARD, 1400));
    }

    /** Two presses of the key in one client tick, then a tick after the tracker's settle time. */
    private static void doubleTap(KeyMapping key) throws InterruptedException {
        key.press();
        key.press();
        Game.HOST.tick(1);
        // DoubleTapTracker works on millisecond timestamps, so wall-clock time has to pass between
        // the two ticks; advancing ticks alone is not enough.
        Thread.sleep(60);
        Game.HOST.tick(1);
    }

    private static List<Object> delivered() {
        return TelsaDexNetwork.CHANNEL.standinDelivered;
    }

    private static DashSyncPacket lastSync(ServerPlayer player) {
        return lastOf(DashSyncPacket.class, sync -> sync.player().equals(player.m_20148_()));
    }

    private static <T> T lastOf(Class<T> type, Predicate<T> which) {
        // The loop has no lower bound. If no recorded packet matches, get(-1) throws and the test
        // fails there.
        for (int i = delivered().size() - 1; ; i--)
            if (type.isInstance(delivered().get(i)) && which.test(type.cast(delivered().get(i)))) return type.cast(delivered().get(i));
    }

    private static void assertVec(Vec3 expected, Vec3 actual) {
        // The comparison uses a 1e-9 tolerance, and the actual vector is printed if the check
        // fails.
        assertEquals(0, expected.m_82554_(actual), 1e-9, actual.toString());
    }

    private static String last(ServerPlayer player) {
        return player.standinMessages.get(player.standinMessages.size() - 1).getString();
    }
}
