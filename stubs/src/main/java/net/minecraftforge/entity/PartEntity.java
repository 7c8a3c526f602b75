// Stand-in for Forge's PartEntity (not the real Forge code): one part of a multi-part entity, pointing at its parent.
package net.minecraftforge.entity;

import net.minecraft.world.entity.Entity;

public abstract class PartEntity<T extends Entity> extends Entity {
    private final T parent;

    public PartEntity(T parent) {
        super(null, parent.m_9236_());
        this.parent = parent;
    }

    public T getParent() { return parent; }
}
