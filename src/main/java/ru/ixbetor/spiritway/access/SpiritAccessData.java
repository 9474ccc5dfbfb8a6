/*
 * Holds world saved data in four maps: guest sets per owner, player names, the waypoint lists
 * owners publish, and owners' open tables. `grant` and `revoke` edit access, while `publish` and
 * the unpublish methods edit what is shared. `sharedFor` joins access, names and published points
 * into `SharedWaypoint` lists for one viewer. Each runtime method that changes state calls
 * `m_77762_`; `m_7176_` writes all maps to NBT and `load` rebuilds them.
 */
package ru.ixbetor.spiritway.access;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.waypoint.Waypoint;
import ru.ixbetor.spiritway.waypoint.WaypointIcon;

/**
 * Кого каждый хозяин пустил к своим точкам, реестр известных имён игроков
 * и точки со столами, которые хозяева открыли гостям.
 */
public class SpiritAccessData extends SavedData {

    public static final String FILE_ID = "spiritway_access";
    private static final int TABLE_COLOR = 0xFFB388FF;

    /**
     * Guest sets are LinkedHashSets, so `guestsOf` and the saved list keep grant order. An owner
     * without guests has no key, since `revoke` drops emptied sets and `load` skips empty ones.
     */
    private final Map<UUID, Set<UUID>> guests = new HashMap<>();
    private final Map<UUID, String> names = new HashMap<>();
    /** Точки, которыми владелец поделился с гостями. */
    private final Map<UUID, List<Waypoint>> published = new HashMap<>();
    /** Стол владельца, если он открыт гостям. */
    private final Map<UUID, GlobalPos> tables = new HashMap<>();

    /**
     * Hands `m_164861_` the `FILE_ID` together with `load` and the no-argument constructor;
     * `ProtectionRules.mayUse` reaches `allows` through this.
     */
    public static SpiritAccessData get(MinecraftServer server) {
        return server.m_129783_().m_8895_()
                .m_164861_(SpiritAccessData::load, SpiritAccessData::new, FILE_ID);
    }

    /**
     * Стол владельца в наборе гостя — виртуальная точка, не сохраняется.
     * Id детерминирован и зависит только от владельца.
     */
    public static UUID tableWaypointId(UUID owner) {
        // A name-based UUID of the fixed prefix plus the owner's UUID string, so one owner gets
        // the same id on every call and after restarts, which lets `sharedById` find a table point
        // that is never stored.
        return UUID.nameUUIDFromBytes(("spiritway:table:" + owner).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A null owner means an unowned block, and an owner always allows themselves. Otherwise the
     * guest must be in the owner's set, and an owner who never granted anyone has no set and
     * refuses everyone.
     */
    public boolean allows(@Nullable UUID owner, UUID guest) {
        if (owner == null || owner.equals(guest)) {
            return true;
        }
        Set<UUID> set = guests.get(owner);
        return set != null && set.contains(guest);
    }

    /** @return {@code false}, если доступ уже был выдан. */
    public boolean grant(UUID owner, UUID guest, @Nullable String guestName) {
        // Self-grants are refused before any name is recorded. Any other call refreshes the
        // guest's name even when access already existed; a repeated grant then gets `false` from
        // `add` and does not call `m_77762_`.
        if (owner.equals(guest)) {
            return false;
        }
        rememberName(guest, guestName);
        boolean added = guests.computeIfAbsent(owner, k -> new LinkedHashSet<>()).add(guest);
        if (added) {
            m_77762_();
        }
        return added;
    }

    /** @return {@code false}, если доступа не было. */
    public boolean revoke(UUID owner, UUID guest) {
        Set<UUID> set = guests.get(owner);
        if (set == null || !set.remove(guest)) {
            return false;
        }
        if (set.isEmpty()) {
            guests.remove(owner);
        }
        m_77762_();
        return true;
    }

    /**
     * Returns an immutable copy in grant order, so callers cannot change the stored set; an
     * unknown owner gets an empty list.
     */
    public List<UUID> guestsOf(UUID owner) {
        Set<UUID> set = guests.get(owner);
        return set == null ? List.of() : List.copyOf(set);
    }

    /** К чьим точкам есть доступ у гостя. */
    public List<UUID> hostsOf(UUID guest) {
        // Scans every owner's set; the result follows HashMap iteration and has no fixed order.
        List<UUID> hosts = new ArrayList<>();
        guests.forEach((owner, set) -> {
            if (set.contains(guest)) {
                hosts.add(owner);
            }
        });
        return hosts;
    }

    // ------------------------------------------------------------------
    // Реестр имён
    // ------------------------------------------------------------------

    public void rememberName(UUID id, @Nullable String name) {
        // Null or blank names are ignored, so a known name is never overwritten by an empty one.
        if (name == null || name.isBlank()) {
            return;
        }
        // Longer names keep their first 16 characters: an 18-character ABCDEFGHIJKLMNOPQR is
        // stored as ABCDEFGHIJKLMNOP, which fits the length `SharedWaypoint` writes.
        String trimmed = name.length() > SharedWaypoint.MAX_NAME_LENGTH
                ? name.substring(0, SharedWaypoint.MAX_NAME_LENGTH)
                : name;
        // `put` returns the previous name, so `m_77762_` is called only for a new id or a changed
        // name.
        if (!trimmed.equals(names.put(id, trimmed))) {
            m_77762_();
        }
    }

    /** Имя по id, а если не знаем — «?». */
    public String nameOf(UUID id) {
        return names.getOrDefault(id, "?");
    }

    public boolean knows(UUID id) {
        return names.containsKey(id);
    }

    /**
     * Matching ignores case. If several ids share a name up to case, which one is returned depends
     * on HashMap order.
     */
    public Optional<UUID> byName(String name) {
        return names.entrySet().stream()
                .filter(e -> e.getValue().equalsIgnoreCase(name))
                .map(Map.Entry::getKey)
                .findFirst();
    }

    public Collection<String> knownNames() {
        return Collections.unmodifiableCollection(names.values());
    }

    // ------------------------------------------------------------------
    // Точки, которыми делятся
    // ------------------------------------------------------------------

    public void publish(UUID owner, List<Waypoint> waypoints, @Nullable GlobalPos table) {
        // The list is replaced whole and copied, so later changes to the caller's list do not
        // reach the stored one. A null table closes the owner's table to guests.
        published.put(owner, List.copyOf(waypoints));
        if (table == null) {
            tables.remove(owner);
        } else {
            tables.put(owner, table);
        }
        m_77762_();
    }

    public boolean unpublish(UUID owner, UUID waypointId) {
        List<Waypoint> current = published.get(owner);
        if (current == null) {
            return false;
        }
        List<Waypoint> left = new ArrayList<>(current.size());
        for (Waypoint waypoint : current) {
            if (!waypoint.id().equals(waypointId)) {
                left.add(waypoint);
            }
        }
        // Every point whose id differs is kept, so an unchanged size means nothing matched and
        // state stays untouched. For example, three points with one matching id leave two.
        if (left.size() == current.size()) {
            return false;
        }
        published.put(owner, List.copyOf(left));
        m_77762_();
        return true;
    }

    public boolean unpublishTable(UUID owner) {
        if (tables.remove(owner) == null) {
            return false;
        }
        m_77762_();
        return true;
    }

    @Nullable
    public GlobalPos tableOf(UUID owner) {
        return tables.get(owner);
    }

    /** Чужие точки, которые гость вправе видеть. */
    public List<SharedWaypoint> sharedFor(UUID viewer) {
        List<SharedWaypoint> result = new ArrayList<>();
        // For each host that granted the viewer, its published points come first with `table`
        // false, then one virtual table point flagged true if that host's table is open. The
        // viewer's own points never appear, because `grant` rejects self-access.
        for (UUID owner : hostsOf(viewer)) {
            String ownerName = nameOf(owner);
            for (Waypoint waypoint : published.getOrDefault(owner, List.of())) {
                result.add(new SharedWaypoint(owner, ownerName, false, waypoint));
            }
            GlobalPos table = tables.get(owner);
            if (table != null) {
                result.add(new SharedWaypoint(owner, ownerName, true, tableWaypoint(owner, ownerName, table)));
            }
        }
        return result;
    }

    public Optional<SharedWaypoint> sharedById(UUID viewer, UUID waypointId) {
        // Rebuilds the whole shared list on each call and returns the first point with that id, so
        // only points of current hosts can be found.
        return sharedFor(viewer).stream()
                .filter(shared -> shared.waypoint().id().equals(waypointId))
                .findFirst();
    }

    private static Waypoint tableWaypoint(UUID owner, String ownerName, GlobalPos table) {
        // Built from the deterministic table id, the owner's name, the table's dimension and
        // position, `TABLE_COLOR`, `WaypointIcon.PORTAL` and `0L`.
        return new Waypoint(tableWaypointId(owner), ownerName,
                table.m_122640_(), table.m_122646_(), TABLE_COLOR, WaypointIcon.PORTAL, 0L);
    }

    // ------------------------------------------------------------------
    // NBT
    // ------------------------------------------------------------------

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag accessList = new ListTag();
        guests.forEach((owner, set) -> {
            if (set.isEmpty()) {
                return;
            }
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Owner", owner);
            ListTag ids = new ListTag();
            for (UUID guest : set) {
                CompoundTag guestTag = new CompoundTag();
                guestTag.m_128362_("Id", guest);
                ids.add(guestTag);
            }
            entry.m_128365_("Guests", ids);
            accessList.add(entry);
        });
        tag.m_128365_("Access", accessList);

        ListTag nameList = new ListTag();
        names.forEach((id, name) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Id", id);
            entry.m_128359_("Name", name);
            nameList.add(entry);
        });
        tag.m_128365_("Names", nameList);

        ListTag publishedList = new ListTag();
        published.forEach((owner, waypoints) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Owner", owner);
            ListTag points = new ListTag();
            for (Waypoint waypoint : waypoints) {
                points.add(waypoint.save());
            }
            entry.m_128365_("Waypoints", points);
            // Tables are saved only inside published entries. None are lost, because `publish` is
            // the only place `tables` gains a key, it always sets `published` too, and `published`
            // keys are never removed.
            GlobalPos table = tables.get(owner);
            if (table != null) {
                entry.m_128359_("TableDim", table.m_122640_().m_135782_().toString());
                entry.m_128356_("TablePos", table.m_122646_().m_121878_());
            }
            publishedList.add(entry);
        });
        tag.m_128365_("Published", publishedList);

        return tag;
    }

    public static SpiritAccessData load(CompoundTag tag) {
        SpiritAccessData data = new SpiritAccessData();

        ListTag accessList = tag.m_128437_("Access", Tag.TAG_COMPOUND);
        for (int i = 0; i < accessList.size(); i++) {
            CompoundTag entry = accessList.m_128728_(i);
            // Entries missing `Owner` are skipped, and an owner whose guest ids are all missing is
            // dropped, matching the no-empty-set rule.
            if (!entry.m_128403_("Owner")) {
                continue;
            }
            Set<UUID> set = new LinkedHashSet<>();
            ListTag ids = entry.m_128437_("Guests", Tag.TAG_COMPOUND);
            for (int j = 0; j < ids.size(); j++) {
                CompoundTag guestTag = ids.m_128728_(j);
                if (guestTag.m_128403_("Id")) {
                    set.add(guestTag.m_128342_("Id"));
                }
            }
            if (!set.isEmpty()) {
                data.guests.put(entry.m_128342_("Owner"), set);
            }
        }

        ListTag nameList = tag.m_128437_("Names", Tag.TAG_COMPOUND);
        for (int i = 0; i < nameList.size(); i++) {
            CompoundTag entry = nameList.m_128728_(i);
            if (entry.m_128403_("Id")) {
                data.names.put(entry.m_128342_("Id"), entry.m_128461_("Name"));
            }
        }

        ListTag publishedList = tag.m_128437_("Published", Tag.TAG_COMPOUND);
        for (int i = 0; i < publishedList.size(); i++) {
            CompoundTag entry = publishedList.m_128728_(i);
            if (!entry.m_128403_("Owner")) {
                continue;
            }
            UUID owner = entry.m_128342_("Owner");
            List<Waypoint> waypoints = new ArrayList<>();
            ListTag points = entry.m_128437_("Waypoints", Tag.TAG_COMPOUND);
            for (int j = 0; j < points.size(); j++) {
                waypoints.add(Waypoint.load(points.m_128728_(j)));
            }
            data.published.put(owner, List.copyOf(waypoints));
            // `TablePos` is read only when `TableDim` exists, since `m_7176_` writes them
            // together; the dimension string goes back through `Waypoint.dimensionKey`.
            if (entry.m_128441_("TableDim")) {
                data.tables.put(owner, GlobalPos.m_122643_(
                        Waypoint.dimensionKey(entry.m_128461_("TableDim")),
                        BlockPos.m_122022_(entry.m_128454_("TablePos"))));
            }
        }

        return data;
    }
}
