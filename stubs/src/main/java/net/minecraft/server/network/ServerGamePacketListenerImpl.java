// Stand-in for the host API net.minecraft.server.network.ServerGamePacketListenerImpl; not the host's code.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

/** A player's connection on the server; the stand-in has no client to tell, so it moves the player. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** Teleports the player within its level. */
    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        player.m_7678_(x, y, z, yRot, xRot);
    }
}
