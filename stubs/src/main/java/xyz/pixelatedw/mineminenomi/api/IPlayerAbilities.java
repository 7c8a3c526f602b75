// Stand-in for Mine Mine no Mi's IPlayerAbilities (not the real code): the custom flight flag on a player's abilities.
package xyz.pixelatedw.mineminenomi.api;

public interface IPlayerAbilities {
    void setCustomFlight(boolean flag);

    boolean hasCustomFlight();
}
