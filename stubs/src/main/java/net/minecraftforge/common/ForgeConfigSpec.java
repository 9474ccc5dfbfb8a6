// Stand-in for the host API net.minecraftforge.common.ForgeConfigSpec; not the host's code.
package net.minecraftforge.common;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.tuple.Pair;

/**
 * A tree of named config values. Each value reads as its default until set; the stand-in keeps
 * values in memory and writes no file.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /** Every value of this spec, in definition order. */
    public List<ConfigValue<?>> getValues() {
        // Forge's spec gives its values as a config tree keyed by path, not as a flat list like
        // this stub.
        return values;
    }

    public static class Builder {
        private final Deque<String> path = new ArrayDeque<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Set<String> paths = new HashSet<>();

        /** Comments only go into a written config file, which the stand-in does not write. */
        public Builder comment(String comment) {
            return this;
        }

        public Builder push(String name) {
            path.addLast(name);
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) {
                throw new IllegalStateException("pop() without a matching push()");
            }
            path.removeLast();
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            if (!paths.add(String.join(".", value.getPath()))) {
                throw new IllegalStateException("Config value defined twice: " + String.join(".", value.getPath()));
            }
            values.add(value);
            return value;
        }

        private List<String> pathOf(String name) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            return full;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(pathOf(name), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(pathOf(name), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(pathOf(name), defaultValue, min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V defaultValue) {
            return add(new EnumValue<>(pathOf(name), defaultValue));
        }

        /** A list value whose every element must pass {@code elementValidator}. */
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue,
                                                            Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(pathOf(name), defaultValue,
                    v -> v instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        /** Builds the holder of the values with this builder, then the spec of what it defined. */
        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T holder = consumer.apply(this);
            if (!path.isEmpty()) {
                throw new IllegalStateException("Config section not closed: " + String.join(".", path));
            }
            return Pair.of(holder, new ForgeConfigSpec(values));
        }
    }

    /** One value: its default until {@link #set} gives it another (checked by the value's rule). */
    public static class ConfigValue<T> {
        private final List<String> path;
        private final Predicate<Object> validator;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator) {
            if (!validator.test(defaultValue)) {
                throw new IllegalArgumentException("Default of " + String.join(".", path) + " is not valid: " + defaultValue);
            }
            this.path = List.copyOf(path);
            this.validator = validator;
            this.value = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        /**
         * Forge throws IllegalStateException when a value is read before its config file is
         * loaded, whereas this stub returns the default at once.
         */
        public T get() {
            return value;
        }

        /**
         * Forge's set needs a loaded config and stores the value without running the value's rule,
         * whereas this stub needs no config and throws IllegalArgumentException when the rule
         * rejects the value.
         */
        public void set(T newValue) {
            if (!validator.test(newValue)) {
                throw new IllegalArgumentException("Invalid value for " + String.join(".", path) + ": " + newValue);
            }
            value = newValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, v -> v instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, v -> v instanceof Integer i && i >= min && i <= max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, v -> v instanceof Double d && d >= min && d <= max);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T defaultValue) {
            super(path, defaultValue, v -> defaultValue.getDeclaringClass().isInstance(v));
        }
    }
}
