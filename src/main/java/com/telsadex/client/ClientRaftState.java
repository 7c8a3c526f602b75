/*
 * Holds the latest Raft flag per entity UUID in one static set. isActive is false for unknown ids,
 * and ClientRaftEvents clears the set on login and logout.
 */
package com.telsadex.client;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class ClientRaftState {
    private static final Set<UUID> ACTIVE = new HashSet<>();

    public static boolean isActive(UUID id) { return ACTIVE.contains(id); }
    public static void set(UUID id, boolean active) { if (active) ACTIVE.add(id); else ACTIVE.remove(id); }
    public static void clear() { ACTIVE.clear(); }

    private ClientRaftState() {}
}
