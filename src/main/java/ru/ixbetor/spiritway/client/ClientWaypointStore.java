package ru.ixbetor.spiritway.client;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.access.SharedWaypoint;
import ru.ixbetor.spiritway.waypoint.Waypoint;
import ru.ixbetor.spiritway.waypoint.WaypointIcon;

/**
 * Client-side cache of the local player's waypoints, the bound table position
 * and the table cooldown — synced from the server via
 * {@link ru.ixbetor.spiritway.network.SyncWaypointsPacket}.
 *
 * The bound Spirit Table is exposed as a virtual read-only {@link Waypoint}
 * merged into {@link #all()}.
 */
public final class ClientWaypointStore {

    /** Stable id of the virtual table waypoint; never collides with a random UUID. */
    public static final UUID TABLE_ID = UUID.nameUUIDFromBytes("spiritway:spirit_table".getBytes(StandardCharsets.UTF_8));
    private static final int TABLE_COLOR = 0xFFB388FF;

    /**
     * own, shared, tablePos and tableWaypoint are inputs. waypoints and sharedOwners are derived
     * from them by rebuild(), and readers see only the derived values.
     */
    private static List<Waypoint> own = List.of();
    private static List<SharedWaypoint> shared = List.of();
    private static List<Waypoint> waypoints = List.of();
    /** Owner names of shared waypoints by id, for read-only marking and the owner's label. */
    private static Map<UUID, String> sharedOwners = Map.of();
    @Nullable private static GlobalPos tablePos;
    @Nullable private static Waypoint tableWaypoint;
    private static int cooldownTicks;
    private static int essence;

    private ClientWaypointStore() {}

    public static void accept(List<Waypoint> newWaypoints, @Nullable GlobalPos newTablePos, int newCooldown, int newEssence) {
        // The packet's list is copied, so later changes to it do not reach the store.
        own = List.copyOf(newWaypoints);
        tablePos = newTablePos;
        // Rebuilt on every sync with the fixed TABLE_ID, so the table keeps the same id across
        // syncs. Its name is resolved in the client's language at sync time.
        tableWaypoint = newTablePos == null ? null : new Waypoint(
                TABLE_ID, Component.m_237115_("waypoint.spiritway.table").getString(),
                newTablePos.m_122640_(), newTablePos.m_122646_(), TABLE_COLOR, WaypointIcon.PORTAL, 0L);
        cooldownTicks = newCooldown;
        essence = newEssence;
        // Both accept paths call rebuild(), so all() reflects the latest data from either packet.
        rebuild();
    }

    public static void acceptShared(List<SharedWaypoint> newShared) {
        shared = List.copyOf(newShared);
        rebuild();
    }

    private static void rebuild() {
        // Order in all() is own waypoints, then the table, then shared ones. byId() returns the
        // first match in this order.
        List<Waypoint> all = new ArrayList<>(own);
        if (tableWaypoint != null) all.add(tableWaypoint);
        Map<UUID, String> owners = new HashMap<>();
        for (SharedWaypoint entry : shared) {
            Waypoint waypoint = entry.waypoint();
            if (entry.table()) {
                // The host's table is read-only and labeled by who owns it.
                waypoint = waypoint.withMeta(
                        Component.m_237110_("waypoint.spiritway.table_of", entry.ownerName()).getString(),
                        waypoint.color(), waypoint.icon());
            }
            all.add(waypoint);
            // Every shared waypoint, table or not, is keyed here. This is what makes isShared()
            // and isReadOnly() true for it. A repeated id keeps the last owner name.
            owners.put(waypoint.id(), entry.ownerName());
        }
        // Unmodifiable view over a fresh list that nothing else references.
        waypoints = Collections.unmodifiableList(all);
        sharedOwners = Map.copyOf(owners);
    }

    /**
     * Returns the store to its state before the first sync.
     */
    public static void clear() {
        own = List.of();
        shared = List.of();
        waypoints = List.of();
        sharedOwners = Map.of();
        tablePos = null;
        tableWaypoint = null;
        cooldownTicks = 0;
        essence = 0;
    }

    public static boolean isTable(Waypoint waypoint) {
        return waypoint.id().equals(TABLE_ID);
    }

    public static boolean isShared(Waypoint waypoint) {
        return sharedOwners.containsKey(waypoint.id());
    }

    /** The owner name of a shared waypoint, or null for own waypoints. */
    @Nullable
    public static String ownerOf(Waypoint waypoint) {
        return sharedOwners.get(waypoint.id());
    }

    /** Read-only entries are the table and shared waypoints. */
    public static boolean isReadOnly(Waypoint waypoint) {
        return isTable(waypoint) || isShared(waypoint);
    }

    /** All locally-known waypoints, including the virtual table waypoint. */
    public static List<Waypoint> all() {
        return waypoints;
    }

    /** Waypoints + table in the given dimension. */
    public static List<Waypoint> inDimension(ResourceKey<Level> dimension) {
        // Returns a new mutable list on each call, filtered by exact dimension key.
        List<Waypoint> result = new ArrayList<>();
        for (Waypoint waypoint : waypoints) {
            if (waypoint.dimension().equals(dimension)) result.add(waypoint);
        }
        return result;
    }

    public static Optional<Waypoint> byId(UUID id) {
        return waypoints.stream().filter(w -> w.id().equals(id)).findFirst();
    }

    /** Position of the table the local player is bound to, or null if unbound. */
    @Nullable
    public static GlobalPos tablePos() {
        return tablePos;
    }

    public static int cooldownTicks() {
        return cooldownTicks;
    }

    /** Decrements the locally-tracked cooldown; called once per client tick. */
    public static void tickCooldown() {
        // Counts down locally between syncs and stops at 0. The next sync overwrites it with the
        // server value.
        if (cooldownTicks > 0) cooldownTicks--;
    }

    public static int essence() {
        return essence;
    }
}
