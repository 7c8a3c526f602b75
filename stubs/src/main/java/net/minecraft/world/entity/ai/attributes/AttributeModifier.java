// Stand-in for Minecraft's AttributeModifier (not the real game code).
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/**
 * Equality is identity here, not by UUID as in the game.
 */
public class AttributeModifier {
    public enum Operation { ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL }
    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation op;

    public AttributeModifier(UUID id, String name, double amount, Operation op) { this.id = id; this.name = name; this.amount = amount; this.op = op; }
    public UUID m_22209_() { return id; }
    public double m_22218_() { return amount; }
    public Operation m_22217_() { return op; }
    public String m_22214_() { return name; }
}
