// Stand-in for Forge's FakePlayer (not the real Forge code): a server player with no client behind it.
package net.minecraftforge.common.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, String name) { super(level.m_7654_(), level, name); }
}
