// Stand-in for Minecraft's KeyMapping (not the real game code): only the members this mod calls.
package net.minecraft.client;

/** A named key: held state plus a count of presses not yet consumed. */
public class KeyMapping {
    public final String name;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name) {
        this.name = name;
    }

    /** Held down. */
    public boolean m_90857_() {
        return down;
    }

    /** Consumes one queued press; false when none is left. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Harness: one press (queued click). */
    public void press() {
        clickCount++;
    }

    /** Harness: hold or release. */
    public void setDown(boolean down) {
        this.down = down;
    }
}
