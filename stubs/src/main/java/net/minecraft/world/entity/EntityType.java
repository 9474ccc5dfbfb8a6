// Stand-in for the host API net.minecraft.world.entity.EntityType; not the host's code.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** A kind of entity: how to make one, its category, size and flags. */
public class EntityType<T extends Entity> {
    /** Players are made by the player list, never by their type. */
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER =
            Builder.<net.minecraft.world.entity.player.Player>m_20704_((type, level) -> null, MobCategory.MISC)
                    .m_20699_(0.6F, 1.8F)
                    .m_20698_()
                    .m_20712_("minecraft:player");
    /** Stacks lying in the world are made by whoever drops them. */
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM =
            Builder.<net.minecraft.world.entity.item.ItemEntity>m_20704_((type, level) -> null, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20712_("minecraft:item");

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final boolean fireImmune;
    private final boolean canSummon;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final String descriptionId;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height,
                       boolean fireImmune, boolean canSummon, int clientTrackingRange, int updateInterval,
                       String descriptionId) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.fireImmune = fireImmune;
        this.canSummon = canSummon;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
        this.descriptionId = descriptionId;
    }

    /** Makes a new entity of this type in {@code level}, not yet added to it. */
    @Nullable
    public T m_20615_(Level level) {
        return factory.create(this, level);
    }

    /** Eyes sit at 85% of the height (players: 1.53 of 1.8). */
    public float getEyeHeight() {
        return height * 0.85F;
    }

    public boolean fireImmune() {
        return fireImmune;
    }

    @Override
    public String toString() {
        return descriptionId;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private boolean fireImmune;
        private boolean canSummon = true;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** Width and height of the bounding box. */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> m_20702_(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        public Builder<T> m_20717_(int interval) {
            this.updateInterval = interval;
            return this;
        }

        public Builder<T> m_20719_() {
            this.fireImmune = true;
            return this;
        }

        /** The type cannot be made by the summon command. */
        public Builder<T> m_20698_() {
            this.canSummon = false;
            return this;
        }

        /** Builds the type; {@code id} is its registry name, e.g. "spiritway:wisp". */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, width, height, fireImmune, canSummon,
                    clientTrackingRange, updateInterval, "entity." + id.replace(':', '.'));
        }
    }
}
