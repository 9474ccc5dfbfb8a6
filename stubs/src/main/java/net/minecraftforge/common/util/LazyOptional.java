// Stand-in for the host API net.minecraftforge.common.util.LazyOptional; not the host's code.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Supplier;

/** A value its supplier makes on first use, or nothing. */
public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final Supplier<? extends T> supplier;
    private T value;

    private LazyOptional(Supplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    /** The same optional seen as another type; the caller vouches for the type. */
    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    public boolean isPresent() {
        return supplier != null;
    }

    public Optional<T> resolve() {
        if (supplier != null && value == null) {
            value = supplier.get();
            if (value == null) {
                throw new IllegalStateException("LazyOptional supplier gave null");
            }
        }
        return Optional.ofNullable(value);
    }
}
