// Stand-in for Minecraft's MinecraftServer (not the real game code): levels, players, commands and the tick loop.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList players = new PlayerList();
    private final Commands commands = new Commands();

    public MinecraftServer() { levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_)); }

    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    /** The level of that dimension, created empty when first asked for. */
    public ServerLevel standinLevel(ResourceKey<Level> key) { return levels.computeIfAbsent(key, k -> new ServerLevel(this, k)); }
    public PlayerList m_6846_() { return players; }
    public Commands m_129892_() { return commands; }

    /** One server tick: ServerTick START, per level the clocks and every entity (players wrapped in PlayerTick START/END, living ones after LivingTick), ServerTick END. */
    public void standinTick() {
        ForgeHooks.onServerTick(TickEvent.Phase.START, this);
        for (ServerLevel level : levels.values()) {
            level.standinTickTime();
            for (Entity e : new ArrayList<>(level.standinEntities)) {
                if (e.m_213877_() || e.level != level) continue;
                if (e instanceof Player p) ForgeHooks.onPlayerTick(TickEvent.Phase.START, p);
                if (!(e instanceof LivingEntity le) || !ForgeHooks.onLivingTick(le)) e.m_8119_();
                if (e instanceof Player p) ForgeHooks.onPlayerTick(TickEvent.Phase.END, p);
            }
        }
        ForgeHooks.onServerTick(TickEvent.Phase.END, this);
    }
}
