package ru.ixbetor.spiritway.client;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ru.ixbetor.spiritway.network.SyncAccessPacket;

/**
 * Client-side access lists, synced from the server via
 * {@link SyncAccessPacket}. Static, like the other stores.
 */
public final class ClientAccessStore {

    public record Entry(UUID id, String name) {}

    /**
     * Both lists start empty and are replaced as a whole, never mutated. A list handed out by
     * guests() or hosts() never changes under the caller.
     */
    private static List<Entry> guests = List.of();
    private static List<Entry> hosts = List.of();

    private ClientAccessStore() {}

    public static void accept(List<SyncAccessPacket.Guest> newGuests, List<SyncAccessPacket.Guest> newHosts) {
        guests = convert(newGuests);
        hosts = convert(newHosts);
    }

    private static List<Entry> convert(List<SyncAccessPacket.Guest> players) {
        List<Entry> result = new ArrayList<>(players.size());
        for (SyncAccessPacket.Guest player : players) {
            result.add(new Entry(player.id(), player.name()));
        }
        // Immutable copy, so callers cannot alter the store through a returned list.
        return List.copyOf(result);
    }

    public static void clear() {
        guests = List.of();
        hosts = List.of();
    }

    /** Players allowed to use the local player's table. */
    public static List<Entry> guests() {
        return guests;
    }

    /** Players whose tables the local player may use. */
    public static List<Entry> hosts() {
        return hosts;
    }

    public static boolean isGuest(UUID id) {
        // Linear scan over guests only. Hosts are not consulted.
        return guests.stream().anyMatch(entry -> entry.id().equals(id));
    }
}
