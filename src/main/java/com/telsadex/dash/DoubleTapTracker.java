/*
 * Turns successive key masks into a dash direction from double taps. sample records the time of
 * each key's press edge; a repeat press 40 to 260 time units later, or a valid reported tap,
 * starts a pending direction. The pending direction is returned after 45 more units if the keys
 * merged into it are valid. After a dash, press history is wiped and a 250-unit cooldown applies.
 */
package com.telsadex.dash;

import java.util.Arrays;

/** Directional double-tap detector working from successive key bitmasks. */
public final class DoubleTapTracker {
    /**
     * Holds one last-press time for each of the five DashIntent bits.
     */
    private final long[] pressed = new long[5];
    private int down;
    private int pending;
    private long pendingAt;
    private long lastBurst;

    public DoubleTapTracker() { reset(); }

    public void reset() {
        // Using MIN_VALUE / 2 keeps now minus this value from overflowing and puts any first press
        // far outside the window.
        Arrays.fill(pressed, Long.MIN_VALUE / 2);
        pending = 0; down = 0; lastBurst = Long.MIN_VALUE / 2; pendingAt = Long.MIN_VALUE / 2;
    }

    /** Returns a complete direction only after the second tap remains stable briefly. */
    public int sample(int keys, long now) {
        return sample(keys, 0, 0, now);
    }

    /**
     * Accepts the held key state plus extra press edges and directly reported double taps;
     * sampled state remains the fallback.
     */
    public int sample(int keys, int stateEdges, int taps, long now) {
        keys &= 31;
        stateEdges &= 31;
        int direct = taps & 31;
        // Edges are bits newly held since the last sample plus any press edges reported by the
        // caller.
        int edges = (keys & ~down) | stateEdges;
        boolean detected = direct != 0 && DashIntent.valid(keys | direct);
        if (detected) keys |= direct;
        for (int bit = 0; bit < 5; bit++) {
            if ((edges & (1 << bit)) == 0) continue;
            long delta = now - pressed[bit];
            // For example, a press at 100 followed by another at 250 gives a delta of 150, which
            // counts as a double tap.
            if (delta >= 40 && delta <= 260) detected = true;
            pressed[bit] = now;
        }

        if (pending != 0) {
            pending |= keys;
            // Keys held during the wait are merged in, so FORWARD followed by LEFT yields a
            // diagonal, while a conflicting FORWARD|BACK returns 0.
            if (now - pendingAt >= 45) {
                int direction = DashIntent.valid(pending) ? pending : 0;
                pending = 0;
                down = keys;
                if (direction != 0) {
                    lastBurst = now;
                    Arrays.fill(pressed, Long.MIN_VALUE / 2);
                }
                return direction;
            }
        } else if (detected && now - lastBurst >= 250 && DashIntent.valid(keys)) {
            pending = keys; pendingAt = now;
        }
        down = keys;
        return 0;
    }
}
