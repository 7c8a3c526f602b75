// Stand-in for Minecraft's player Abilities (not the real game code).
package net.minecraft.world.entity.player;

public class Abilities implements xyz.pixelatedw.mineminenomi.api.IPlayerAbilities {
    public boolean f_35934_; // invulnerable
    public boolean f_35935_; // flying
    public boolean f_35936_; // may fly
    public boolean f_35937_; // instabuild (creative)
    private boolean customFlight; // Mine Mine no Mi's flag, which the game mixes into Abilities

    @Override public void setCustomFlight(boolean flag) { customFlight = flag; }
    @Override public boolean hasCustomFlight() { return customFlight; }
}
