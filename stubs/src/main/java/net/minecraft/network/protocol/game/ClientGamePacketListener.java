// Stand-in for the host API net.minecraft.network.protocol.game.ClientGamePacketListener; not the host's code.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** The client's handler of play packets. */
public interface ClientGamePacketListener extends PacketListener {
}
