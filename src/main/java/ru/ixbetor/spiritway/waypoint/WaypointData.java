/*
 * Keeps one player's waypoint state and its NBT form. Waypoints are held by id in insertion order
 * and limited by the configured maximum; the table position and last teleport tick are saved,
 * while the request throttle, damage tick and active table live only in memory. Cooldown and
 * combat checks compare a caller-supplied game time with the stored ticks, using Long.MIN_VALUE as
 * "never". Explored chunks are kept per dimension id as capped sets of packed chunk longs, and
 * copyFrom and the NBT methods carry only the saved fields.
 */
package ru.ixbetor.spiritway.waypoint;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.INBTSerializable;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.config.SpiritWayConfig;

/**
 * Per-player waypoint state: named points, the bound teleport table, the
 * teleport cooldown, and the persistent explored-chunk map.
 */
public class WaypointData implements INBTSerializable<CompoundTag> {
    /** Upper bound on explored chunks stored per dimension. */
    private static final int MAX_EXPLORED_CHUNKS = 200_000;

    /**
     * Insertion order is kept, so listing and saving follow the order waypoints were added;
     * replace keeps an entry in its slot because put on an existing key does not move it.
     */
    private final Map<UUID, Waypoint> waypoints = new LinkedHashMap<>();
    /**
     * Keyed by the dimension id string, each set holding chunk positions packed into longs.
     */
    private final Map<String, LongOpenHashSet> explored = new HashMap<>();

    @Nullable
    private GlobalPos tablePos;

    /** {@link Long#MIN_VALUE} means "never teleported", so the first one is free. */
    private long lastTeleportTick = Long.MIN_VALUE;

    /** Transient: request throttle and combat bookkeeping, not saved. */
    private transient long lastRequestTick = Long.MIN_VALUE;
    private transient long lastDamageTick = Long.MIN_VALUE;

    /** Transient: the table the player is currently using, not saved. */
    @Nullable
    private transient GlobalPos activeTable;

    /**
     * Returns the live value view, which changes as the map changes; snapshot gives a detached
     * copy.
     */
    public Collection<Waypoint> all() {
        return waypoints.values();
    }

    public List<Waypoint> snapshot() {
        return new ArrayList<>(waypoints.values());
    }

    public int count() {
        return waypoints.size();
    }

    public Optional<Waypoint> byId(UUID id) {
        return Optional.ofNullable(waypoints.get(id));
    }

    public boolean isFull() {
        return waypoints.size() >= SpiritWayConfig.COMMON.maxWaypoints.get();
    }

    /**
     * Checks the cap before insertion, so with a full list even an update of an existing id is
     * refused; when not full, an existing id is overwritten in place.
     */
    public boolean add(Waypoint waypoint) {
        if (isFull()) return false;
        waypoints.put(waypoint.id(), waypoint);
        return true;
    }

    @Nullable
    public Waypoint remove(UUID id) {
        return waypoints.remove(id);
    }

    public boolean replace(Waypoint waypoint) {
        if (!waypoints.containsKey(waypoint.id())) return false;
        waypoints.put(waypoint.id(), waypoint);
        return true;
    }

    /** The first waypoint sitting at this position, if any. */
    public Optional<Waypoint> byPosition(ResourceKey<Level> dim, BlockPos pos) {
        return waypoints.values().stream()
                .filter(w -> w.dimension().equals(dim) && w.pos().equals(pos))
                .findFirst();
    }

    public void clear() {
        waypoints.clear();
    }

    @Nullable
    public GlobalPos getTablePos() {
        return tablePos;
    }

    public void setTablePos(@Nullable GlobalPos pos) {
        this.tablePos = pos;
    }

    @Nullable
    public GlobalPos getActiveTable() {
        return activeTable;
    }

    public void setActiveTable(@Nullable GlobalPos pos) {
        this.activeTable = pos;
    }

    public long getLastTeleportTick() {
        return lastTeleportTick;
    }

    public void setLastTeleportTick(long tick) {
        this.lastTeleportTick = tick;
    }

    /** Ticks left until the next teleport is allowed, or 0. */
    public int remainingCooldown(long gameTime) {
        int cooldown = SpiritWayConfig.COMMON.teleportCooldownTicks.get();
        // Example: cooldown 100, last teleport at tick 1000 and game time 1030 give 70; a game
        // time earlier than the last teleport gives 0.
        if (cooldown <= 0 || lastTeleportTick == Long.MIN_VALUE) return 0;
        long elapsed = gameTime - lastTeleportTick;
        if (elapsed < 0 || elapsed >= cooldown) return 0;
        return (int) (cooldown - elapsed);
    }

    // ---- Transient combat state ---------------------------------------

    public void markDamaged(long gameTime) {
        this.lastDamageTick = gameTime;
    }

    public boolean inCombat(long gameTime) {
        int seconds = SpiritWayConfig.COMMON.combatLockSeconds.get();
        if (seconds <= 0 || lastDamageTick == Long.MIN_VALUE) return false;
        long elapsed = gameTime - lastDamageTick;
        // Seconds become ticks at 20 per second; with 5 seconds and damage at tick 200, tick 299
        // is in combat and tick 300 is not.
        return elapsed >= 0 && elapsed < seconds * 20L;
    }

    // ---- Explored map -------------------------------------------------

    public void markExplored(ResourceKey<Level> dimension, ChunkPos pos) {
        LongOpenHashSet set = explored.computeIfAbsent(dimension.m_135782_().toString(),
                key -> new LongOpenHashSet());
        // Once a dimension holds MAX_EXPLORED_CHUNKS entries, new chunks are dropped while stored
        // ones still answer isExplored.
        if (set.size() < MAX_EXPLORED_CHUNKS) {
            set.add(pos.m_45588_());
        }
    }

    public boolean isExplored(ResourceKey<Level> dimension, ChunkPos pos) {
        LongOpenHashSet set = explored.get(dimension.m_135782_().toString());
        return set != null && set.contains(pos.m_45588_());
    }

    // ---- Request throttle ---------------------------------------------

    /** Per-player request throttle: at most one accepted request per 20 ticks. */
    public boolean acceptRequest(long gameTime) {
        // A rejected request leaves lastRequestTick unchanged: after an accept at 100, a request
        // at 119 is rejected and one at 120 is accepted.
        if (lastRequestTick != Long.MIN_VALUE && gameTime - lastRequestTick < 20L) {
            return false;
        }
        lastRequestTick = gameTime;
        return true;
    }

    /**
     * Only saved fields are copied; the transient throttle, damage tick and active table keep
     * their current values. Waypoint records are shared because they are immutable, while each
     * explored set is copied so the two objects never share a set.
     */
    public void copyFrom(WaypointData other) {
        waypoints.clear();
        waypoints.putAll(other.waypoints);
        explored.clear();
        other.explored.forEach((dim, set) -> explored.put(dim, new LongOpenHashSet(set)));
        tablePos = other.tablePos;
        lastTeleportTick = other.lastTeleportTick;
    }

    // ---- NBT ----------------------------------------------------------

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();

        ListTag list = new ListTag();
        for (Waypoint waypoint : waypoints.values()) {
            list.add(waypoint.save());
        }
        tag.m_128365_("Waypoints", list);

        // The table keys are written only when a table is bound; deserializeNBT tests for TableDim
        // to tell the cases apart.
        if (tablePos != null) {
            tag.m_128359_("TableDim", tablePos.m_122640_().m_135782_().toString());
            tag.m_128356_("TablePos", tablePos.m_122646_().m_121878_());
        }

        // Always written, so Long.MIN_VALUE ("never teleported") survives a save and load.
        tag.m_128356_("LastTeleport", lastTeleportTick);

        CompoundTag exploredTag = new CompoundTag();
        explored.forEach((dim, set) -> exploredTag.m_128388_(dim, set.toLongArray()));
        tag.m_128365_("Explored", exploredTag);

        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        // Clears before loading, so the tag fully replaces current state; if two entries share an
        // id, the later one wins.
        waypoints.clear();
        ListTag list = tag.m_128437_("Waypoints", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            Waypoint waypoint = Waypoint.load(list.m_128728_(i));
            waypoints.put(waypoint.id(), waypoint);
        }

        if (tag.m_128441_("TableDim")) {
            tablePos = GlobalPos.m_122643_(Waypoint.dimensionKey(tag.m_128461_("TableDim")),
                    BlockPos.m_122022_(tag.m_128454_("TablePos")));
        } else {
            tablePos = null;
        }

        // A tag without LastTeleport loads as never teleported, leaving the first teleport free.
        lastTeleportTick = tag.m_128441_("LastTeleport") ? tag.m_128454_("LastTeleport") : Long.MIN_VALUE;

        explored.clear();
        CompoundTag exploredTag = tag.m_128469_("Explored");
        for (String dim : exploredTag.m_128431_()) {
            explored.put(dim, new LongOpenHashSet(exploredTag.m_128467_(dim)));
        }
    }
}
