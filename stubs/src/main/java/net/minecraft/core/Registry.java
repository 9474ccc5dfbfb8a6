// Stand-in for the host API net.minecraft.core.Registry; not the host's code.
package net.minecraft.core;

/** Marker for a registry of values of type T; only its key is used by the stand-in. */
public interface Registry<T> {
}
