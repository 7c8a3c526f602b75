// Stand-in for Mine Mine no Mi's AbilityComponentKey (not the real code): names a component kind; equal by id.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public final class AbilityComponentKey<C extends AbilityComponent> {
    private final String id;
    public AbilityComponentKey(String id) { this.id = id; }
    public String getId() { return id; }
    @Override public boolean equals(Object o) { return o instanceof AbilityComponentKey<?> k && k.id.equals(id); }
    @Override public int hashCode() { return id.hashCode(); }
    @Override public String toString() { return "AbilityComponentKey[" + id + "]"; }
}
