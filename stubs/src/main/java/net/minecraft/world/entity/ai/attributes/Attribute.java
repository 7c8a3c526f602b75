// Stand-in for Minecraft's Attribute (not the real game code): a named value with a default.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    public final String name;
    public final double defaultValue;
    public Attribute(String name, double defaultValue) { this.name = name; this.defaultValue = defaultValue; }
    public double m_22082_() { return defaultValue; }
    @Override public String toString() { return name; }
}
