// Stand-in for the host API net.minecraft.network.syncher.EntityDataSerializer; not the host's code.
package net.minecraft.network.syncher;

/** How a synced value of type T is handled; the stand-in keeps values in memory only. */
public interface EntityDataSerializer<T> {
}
