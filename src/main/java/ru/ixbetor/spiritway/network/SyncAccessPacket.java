/*
 * Packs the guests list, the hosts list and the shared waypoints into one buffer, each list
 * preceded by its element count, and decodes them back in the same order. readPlayers and
 * writePlayers give both player lists one identical layout, so a change to Guest's wire form must
 * be made in both. On the client the packet is passed to ClientPacketHandler.handleAccess.
 */
package ru.ixbetor.spiritway.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import ru.ixbetor.spiritway.access.SharedWaypoint;
import ru.ixbetor.spiritway.client.ClientPacketHandler;

/**
 * Server to client: the player's guests, hosts and shared waypoints.
 */
public class SyncAccessPacket {

    /** A player id together with the player's name. */
    public record Guest(UUID id, String name) {
    }

    public final List<Guest> guests;
    public final List<Guest> hosts;
    public final List<SharedWaypoint> shared;

    public SyncAccessPacket(List<Guest> guests, List<Guest> hosts, List<SharedWaypoint> shared) {
        this.guests = guests;
        this.hosts = hosts;
        this.shared = shared;
    }

    public SyncAccessPacket(FriendlyByteBuf buf) {
        // Guests must be read before hosts because both lists share one layout and nothing on the
        // wire tells them apart.
        this.guests = readPlayers(buf);
        this.hosts = readPlayers(buf);

        // The count taken from the buffer presizes the list; a count of zero yields an empty list
        // and no SharedWaypoint.read calls.
        int count = buf.m_130242_();
        this.shared = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            this.shared.add(SharedWaypoint.read(buf));
        }
    }

    public void encode(FriendlyByteBuf buf) {
        writePlayers(buf, guests);
        writePlayers(buf, hosts);

        // Each waypoint writes itself, so SharedWaypoint.write and SharedWaypoint.read must stay
        // symmetric.
        buf.m_130130_(shared.size());
        for (SharedWaypoint waypoint : shared) {
            waypoint.write(buf);
        }
    }

    /**
     * Each entry is an id followed by a name capped at SharedWaypoint.MAX_NAME_LENGTH; for
     * example, a count of 2 reads two id-name pairs and returns a list of size 2.
     */
    private static List<Guest> readPlayers(FriendlyByteBuf buf) {
        int count = buf.m_130242_();
        List<Guest> players = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            players.add(new Guest(buf.m_130259_(), buf.m_130136_(SharedWaypoint.MAX_NAME_LENGTH)));
        }
        return players;
    }

    /**
     * Uses the same name limit as readPlayers, so any name written here can be read back.
     */
    private static void writePlayers(FriendlyByteBuf buf, List<Guest> players) {
        buf.m_130130_(players.size());
        for (Guest player : players) {
            buf.m_130077_(player.id());
            buf.m_130072_(player.name(), SharedWaypoint.MAX_NAME_LENGTH);
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleAccess(this));
        ctx.get().setPacketHandled(true);
    }
}
