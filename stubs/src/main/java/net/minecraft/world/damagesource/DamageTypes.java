// Stand-in for Minecraft's DamageTypes (not the real game code): damage types as plain values.
package net.minecraft.world.damagesource;

public class DamageTypes {
    public static final DamageType GENERIC = new DamageType("generic");
    public static final DamageType f_268464_ = new DamageType("player"); // player attack
    public static final DamageType f_268566_ = new DamageType("mob"); // mob attack
    public static final DamageType f_268511_ = new DamageType("arrow");
    public static final DamageType THROWN = new DamageType("thrown");
    public static final DamageType MAGIC = new DamageType("magic");
    public static final DamageType INDIRECT_MAGIC = new DamageType("indirectMagic");
    public static final DamageType EXPLOSION = new DamageType("explosion");
}
