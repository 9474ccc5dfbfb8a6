// Stand-in for the host API net.minecraft.network.PacketListener; not the host's code.
package net.minecraft.network;

/** The side that handles packets. */
public interface PacketListener {
}
