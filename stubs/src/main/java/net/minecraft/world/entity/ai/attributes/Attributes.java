// Stand-in for Minecraft's Attributes (not the real game code): the attributes every living entity has here.
package net.minecraft.world.entity.ai.attributes;

import java.util.List;

public class Attributes {
    public static final Attribute f_22276_ = new Attribute("max_health", 20.0);
    public static final Attribute f_22279_ = new Attribute("movement_speed", 0.1);
    public static final Attribute f_22281_ = new Attribute("attack_damage", 1.0);
    public static final Attribute f_22282_ = new Attribute("attack_knockback", 0.0);
    public static final Attribute f_22284_ = new Attribute("armor", 0.0);
    public static final List<Attribute> ALL = List.of(f_22276_, f_22279_, f_22281_, f_22282_, f_22284_);
}
