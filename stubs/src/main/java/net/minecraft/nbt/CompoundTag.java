// Stand-in for Minecraft's CompoundTag (not the real game code): only the members this mod calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named values: numbers and booleans are stored boxed, nested tags as Tag. */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128405_(String k, int v) { values.put(k, v); }
    public void m_128356_(String k, long v) { values.put(k, v); }
    public void m_128379_(String k, boolean v) { values.put(k, v); }
    public Tag m_128365_(String k, Tag v) { values.put(k, v); return v; }
    public int m_128451_(String k) { return values.get(k) instanceof Number n ? n.intValue() : 0; }
    public long m_128454_(String k) { return values.get(k) instanceof Number n ? n.longValue() : 0L; }
    public boolean m_128471_(String k) { return values.get(k) instanceof Boolean b && b; }
    /** The nested compound, or a new empty one (not stored) when absent. */
    public CompoundTag m_128469_(String k) { return values.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }
    public boolean m_128441_(String k) { return values.containsKey(k); }
    public void m_128473_(String k) { values.remove(k); }
    @Override public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.m_6426_() : v));
        return copy;
    }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    @Override public String toString() { return values.toString(); }
}
