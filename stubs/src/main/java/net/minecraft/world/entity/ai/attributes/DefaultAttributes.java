// Stand-in for the host API net.minecraft.world.entity.ai.attributes.DefaultAttributes; not the host's code.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Attribute suppliers per entity type, filled from {@code EntityAttributeCreationEvent}; living
 * entities read their base values from here when they are made.
 */
public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    private DefaultAttributes() {
    }

    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    @Nullable
    public static AttributeSupplier getSupplier(EntityType<?> type) {
        return SUPPLIERS.get(type);
    }
}
