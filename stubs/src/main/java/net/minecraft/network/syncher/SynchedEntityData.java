// Stand-in for Minecraft's SynchedEntityData (not the real game code): per-entity values by accessor.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();
    private boolean dirty;

    public SynchedEntityData(Entity entity) { this.entity = entity; }
    /** A new accessor id for the class (counted per class, after its superclasses). */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> c, EntityDataSerializer<T> s) {
        int id = NEXT.merge(c, 1, Integer::sum) - 1;
        return new EntityDataAccessor<>(c.getName().hashCode() * 31 + id, s);
    }
    public <T> void m_135372_(EntityDataAccessor<T> a, T v) { values.put(a.f_135010_(), v); } // define
    @SuppressWarnings("unchecked") public <T> T m_135370_(EntityDataAccessor<T> a) { return (T) values.get(a.f_135010_()); }
    public <T> void m_135381_(EntityDataAccessor<T> a, T v) { if (!java.util.Objects.equals(values.put(a.f_135010_(), v), v)) dirty = true; }
    public boolean m_135352_() { return dirty; }
    /** Takes every value of another entity's data, as a client does from the spawn and data packets. */
    public void standinCopy(SynchedEntityData from) { values.putAll(from.values); }
}
