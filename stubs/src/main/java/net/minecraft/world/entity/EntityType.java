// Stand-in for Minecraft's EntityType (not the real game code): a factory with a size and a name.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    public final MobCategory category;
    public final float width, height;
    public final String name;
    public final boolean fireImmune;
    public final int trackingRange, updateInterval;

    public interface EntityFactory<T extends Entity> { T m_20721_(EntityType<T> type, Level level); }

    EntityType(EntityFactory<T> f, MobCategory c, float w, float h, String name, boolean fire, int range, int interval) {
        factory = f; category = c; width = w; height = h; this.name = name; fireImmune = fire; trackingRange = range; updateInterval = interval;
    }

    /** A new entity of this type in the level (not added to it). */
    public T m_20615_(Level level) { return factory.m_20721_(this, level); }
    public MobCategory m_20674_() { return category; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        private boolean fireImmune;
        private int range = 5, interval = 3;

        private Builder(EntityFactory<T> f, MobCategory c) { factory = f; category = c; }
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> f, MobCategory c) { return new Builder<>(f, c); }
        public Builder<T> m_20699_(float w, float h) { width = w; height = h; return this; }
        public Builder<T> m_20719_() { fireImmune = true; return this; }
        /**
         * This and the next call keep no flag here; the game's builder stores whether the type is
         * saved and summonable.
         */
        public Builder<T> m_20698_() { return this; } // not saved
        public Builder<T> m_20716_() { return this; } // not summonable
        public Builder<T> m_20702_(int r) { range = r; return this; }
        public Builder<T> m_20717_(int i) { interval = i; return this; }
        public EntityType<T> m_20712_(String name) { return new EntityType<>(factory, category, width, height, name, fireImmune, range, interval); }
    }
}
