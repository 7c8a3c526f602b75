// Stand-in for Minecraft's DamageSource (not the real game code): a type, a direct and a causing entity.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity direct, causing;

    public DamageSource(DamageType type, Entity direct, Entity causing) { this.type = type; this.direct = direct; this.causing = causing; }
    public DamageSource(DamageType type, Entity entity) { this(type, entity, entity); }
    public DamageSource(DamageType type) { this(type, null, null); }
    public DamageType standinType() { return type; }
    public Entity m_7639_() { return causing; }
    public Entity m_7640_() { return direct; }
    /**
     * Matches by object identity here; the game tests the type's registry key.
     */
    public boolean m_276093_(DamageType t) { return type == t; }
    public boolean m_269533_(TagKey<DamageType> tag) { return tag.standinContains(type); }
    public String m_19385_() { return type.f_268677_(); }
}
