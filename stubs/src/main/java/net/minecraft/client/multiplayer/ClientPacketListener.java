// Stand-in for the host API net.minecraft.client.multiplayer.ClientPacketListener; not the host's code.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The client's connection; its player list is the players online on the (integrated) server. */
public class ClientPacketListener {

    private final MinecraftServer server;

    public ClientPacketListener(MinecraftServer server) {
        this.server = server;
    }

    public Collection<PlayerInfo> m_105142_() {
        List<PlayerInfo> online = new ArrayList<>();
        for (ServerPlayer player : server.m_6846_().getPlayers()) {
            online.add(new PlayerInfo(player.m_36316_()));
        }
        return online;
    }
}
