// Stand-in for the host API net.minecraft.network.syncher.SynchedEntityData; not the host's code.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

/**
 * An entity's synced values. Ids are handed out per entity class, continuing after the ids of
 * its superclasses; each value must be defined once before it is read or set.
 */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner,
                                                                   EntityDataSerializer<T> serializer) {
        int id = nextId(owner);
        NEXT_ID.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    private static int nextId(Class<?> type) {
        Integer own = NEXT_ID.get(type);
        if (own != null) return own;
        Class<?> parent = type.getSuperclass();
        return parent == null || parent == Object.class ? 0 : nextId(parent);
    }

    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        if (values.containsKey(accessor.getId())) {
            throw new IllegalArgumentException("Duplicate id value for " + accessor.getId() + " in " + entity.getClass());
        }
        values.put(accessor.getId(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor.getId())) {
            throw new IllegalArgumentException("Unknown data id " + accessor.getId() + " in " + entity.getClass());
        }
        return (T) values.get(accessor.getId());
    }

    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        m_135370_(accessor);
        values.put(accessor.getId(), value);
    }
}
