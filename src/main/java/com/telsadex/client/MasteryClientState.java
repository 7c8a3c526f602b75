/*
 * Holds the latest Snapshot per player UUID in one static map. get falls back to EMPTY for unknown
 * ids, and MasteryClient clears the map on login and logout.
 */
package com.telsadex.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class MasteryClientState {
    public record Snapshot(int form, int charges, long parryUntil, long avatarUntil, long domainUntil, long parryAt, long attackAt, int attackKind, long parryCooldown, long avatarCooldown, long domainCooldown) {}

    /**
     * parryAt and attackAt start at -1000 rather than 0.
     */
    public static final Snapshot EMPTY = new Snapshot(0, 0, 0L, 0L, 0L, -1000L, -1000L, 0, 0L, 0L, 0L);
    private static final Map<UUID, Snapshot> STATES = new HashMap<>();

    public static Snapshot get(UUID id) { return STATES.getOrDefault(id, EMPTY); }
    public static void set(UUID id, Snapshot snapshot) { STATES.put(id, snapshot); }
    public static void clear() { STATES.clear(); }

    private MasteryClientState() {}
}
