// Stand-in for another mod's combat runtime (not the real code); RechargeGuardMixin targets guardProblem.
package com.parallax.psi.combat;

import net.minecraft.server.level.ServerPlayer;

public final class CombatRuntime {
    // Why the player cannot raise a guard, or null when they can.
    public static String guardProblem(ServerPlayer player) { return player.m_6084_() ? null : "Dead players cannot guard."; }

    private CombatRuntime() { }
}
