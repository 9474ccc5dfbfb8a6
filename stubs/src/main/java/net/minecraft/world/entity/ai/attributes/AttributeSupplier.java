// Stand-in for the host API net.minecraft.world.entity.ai.attributes.AttributeSupplier; not the host's code.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

/** The base attribute values of one entity type. */
public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) {
        this.values = Map.copyOf(values);
    }

    /** The base value, or the attribute's default when this type does not set it. */
    public double getBaseValue(Attribute attribute) {
        return values.getOrDefault(attribute, attribute.getDefaultValue());
    }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder m_22268_(Attribute attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public AttributeSupplier build() {
            return new AttributeSupplier(values);
        }
    }
}
