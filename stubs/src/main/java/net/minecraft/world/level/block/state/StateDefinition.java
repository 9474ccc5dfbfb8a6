// Stand-in for the host API net.minecraft.world.level.block.state.StateDefinition; not the host's code.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.Property;

/**
 * The properties of an owner (a block) and its states. States are interned: one instance per
 * combination of values, so states compare by identity as well as by equals.
 */
public class StateDefinition<O, S> {
    private final O owner;
    private final List<Property<?>> properties;
    private final BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();

    private StateDefinition(O owner, List<Property<?>> properties,
                            BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.owner = owner;
        this.properties = List.copyOf(properties);
        this.factory = factory;
    }

    /** The state with every property at its first possible value. */
    public S m_61090_() {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : properties) {
            values.put(property, property.getPossibleValues().get(0));
        }
        return getState(values);
    }

    /** The one state holding exactly these values. */
    public synchronized S getState(Map<Property<?>, Comparable<?>> values) {
        if (!values.keySet().equals(new java.util.HashSet<>(properties))) {
            throw new IllegalArgumentException("Properties " + values.keySet() + " do not match " + properties);
        }
        Map<Property<?>, Comparable<?>> key = java.util.Collections.unmodifiableMap(new LinkedHashMap<>(values));
        return states.computeIfAbsent(key, k -> factory.apply(owner, k));
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> m_61104_(Property<?>... added) {
            for (Property<?> property : added) {
                if (properties.stream().anyMatch(p -> p.getName().equals(property.getName()))) {
                    throw new IllegalArgumentException("Duplicate property " + property.getName());
                }
                properties.add(property);
            }
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
