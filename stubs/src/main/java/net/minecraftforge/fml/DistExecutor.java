// Stand-in for Forge's DistExecutor (not the real Forge code): runs code only on the matching physical side.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    /** The physical side of this JVM: the host runs client and server together, like single player. */
    public static final Dist DIST = Dist.CLIENT;

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == DIST) toRun.get().run();
    }

    private DistExecutor() { }
}
