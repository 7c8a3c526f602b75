// Stand-in for Minecraft's AttributeInstance (not the real game code): base value plus modifiers by UUID.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

public class AttributeInstance {
    private final Attribute attribute;
    private double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute a) { attribute = a; base = a.m_22082_(); }
    public Attribute m_22099_() { return attribute; }
    public double m_22115_() { return base; }
    public void m_22100_(double v) { base = v; }
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    public boolean m_22109_(AttributeModifier m) { return modifiers.get(m.m_22209_()) == m; }
    /**
     * Re-adding a UUID replaces the existing modifier here, where the game throws
     * IllegalArgumentException instead.
     */
    public void m_22118_(AttributeModifier m) { modifiers.put(m.m_22209_(), m); } // add permanent
    public void m_22125_(AttributeModifier m) { modifiers.put(m.m_22209_(), m); } // add transient
    public void m_22120_(UUID id) { modifiers.remove(id); }
    public void m_22130_(AttributeModifier m) { modifiers.remove(m.m_22209_()); }
    public Collection<AttributeModifier> m_22122_() { return modifiers.values(); }
    /** Base, plus additions, times (1 + sum of base multipliers), times each (1 + total multiplier). */
    public double m_22135_() {
        double v = base;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) v += m.m_22218_();
        double r = v;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) r += v * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) r *= 1 + m.m_22218_();
        // The result is not clamped to the attribute's range here, unlike the game, which
        // sanitizes it.
        return r;
    }
}
