// Stand-in for the host API net.minecraft.network.protocol.Packet; not the host's code.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/** A vanilla packet handled by a listener of type T. */
public interface Packet<T extends PacketListener> {
}
