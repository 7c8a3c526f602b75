/*
 * DashIntent's five key bits form the mask layout shared with DoubleTapTracker, which calls valid
 * to accept tap and held-key combinations.
 */
package com.telsadex.dash;

import net.minecraft.world.phys.Vec3;

/**
 * Converts the current look direction and held movement keys into a world-space dash vector.
 * Forward follows Java's player yaw/pitch convention; strafing uses the stable horizontal
 * left vector derived from yaw. Opposite forward/back or left/right keys are rejected.
 */
public final class DashIntent {
    /**
     * The bits have values 1, 2, 4, 8 and 16, so every valid mask fits within 31.
     */
    public static final int FORWARD = 1 << 0;
    public static final int BACK    = 1 << 1;
    public static final int LEFT    = 1 << 2;
    public static final int RIGHT   = 1 << 3;
    public static final int UP      = 1 << 4;

    public static boolean valid(int keys) {
        // Zero, negative masks and any bit above UP are rejected; for example, 32 fails this test.
        if (keys <= 0 || (keys & ~31) != 0) return false;
        // FORWARD|BACK (3) is rejected because it cancels out, while FORWARD|LEFT (5) is accepted.
        return (keys & (FORWARD | BACK)) != (FORWARD | BACK)
                && (keys & (LEFT | RIGHT)) != (LEFT | RIGHT);
    }

    public static Vec3 direction(float yaw, float pitch, int keys) {
        if (!valid(keys)) return Vec3.f_82478_;
        double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
        Vec3 forward = new Vec3(
                -Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad),
                Math.cos(yawRad) * Math.cos(pitchRad));

        // With UP held, the pitched forward vector is replaced by a level one, so the vertical
        // part of the dash comes only from the UP term added below.
        if ((keys & UP) != 0) {
            forward = new Vec3(-Math.sin(yawRad), 0, Math.cos(yawRad));
        }
        Vec3 left = new Vec3(Math.cos(yawRad), 0, Math.sin(yawRad));
        // Each axis is -1, 0 or 1; for example, BACK|RIGHT gives -1 on the forward axis and -1 on
        // the left axis.
        int forwardAxis = ((keys & FORWARD) != 0 ? 1 : 0) - ((keys & BACK) != 0 ? 1 : 0);
        int leftAxis = ((keys & LEFT) != 0 ? 1 : 0) - ((keys & RIGHT) != 0 ? 1 : 0);
        Vec3 unscaled = forward.m_82490_(forwardAxis).m_82549_(left.m_82490_(leftAxis))
                .m_82520_(0, (keys & UP) != 0 ? 1 : 0, 0);
        // A near-zero sum returns the zero vector instead of being scaled to unit length.
        return unscaled.m_82556_() < 1.0e-8 ? Vec3.f_82478_ : unscaled.m_82541_();
    }

    private DashIntent() { }
}
