package ru.ixbetor.spiritway.waypoint;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.block.entity.TeleportTableBlockEntity;
import ru.ixbetor.spiritway.network.ModNetwork;

/**
 * Tracks where each player's teleport table is, and keeps that record honest:
 * a stored position is validated against the actual block entity whenever it is
 * read, and cleared when the table block breaks.
 */
public final class TableTracker {
    /**
     * Static helpers only; not meant to be instantiated.
     */
    private TableTracker() {
    }

    /** Binds the player to the table at the given position in their current dimension. */
    public static void setTable(ServerPlayer player, BlockPos pos) {
        WaypointCapability.get(player).ifPresent(data -> {
            data.setTablePos(GlobalPos.m_122643_(player.m_9236_().m_46472_(), pos));
            ModNetwork.syncWaypoints(player);
        });
    }

    /**
     * The player's recorded table, but only if it is still a live table block
     * entity. Stale records (missing dimension, block replaced) are cleared.
     */
    public static Optional<GlobalPos> validated(ServerPlayer player) {
        Optional<WaypointData> maybeData = WaypointCapability.get(player);
        if (maybeData.isEmpty()) return Optional.empty();

        WaypointData data = maybeData.get();
        GlobalPos stored = data.getTablePos();
        if (stored == null) return Optional.empty();

        // A null level means the stored dimension is not available on this server right now.
        ServerLevel level = player.f_8924_.m_129880_(stored.m_122640_());
        if (level == null) {
            // Dimension no longer exists. Forget it.
            data.setTablePos(null);
            ModNetwork.syncWaypoints(player);
            return Optional.empty();
        }
        // A null block entity or any other kind fails this check, so a table replaced by another
        // block lands in the clearing path below.
        if (level.m_7702_(stored.m_122646_()) instanceof TeleportTableBlockEntity) {
            return Optional.of(stored);
        }

        // Clear and sync together so the client stops showing a binding the server has dropped.
        data.setTablePos(null);
        ModNetwork.syncWaypoints(player);
        return Optional.empty();
    }

    /**
     * Called when a table block is broken. The owner's record is cleared only if
     * it still points at this position, so breaking an older table does not erase
     * a newer binding.
     */
    public static void clearTable(ServerLevel level, @Nullable UUID owner, BlockPos pos) {
        // Tables without an owner, or with an offline owner, clear nothing here. An offline
        // owner's stale record is dropped later by validated() when it is read.
        if (owner == null) return;
        ServerPlayer player = level.m_7654_().m_6846_().m_11259_(owner);
        if (player == null) return;

        WaypointCapability.get(player).ifPresent(data -> {
            GlobalPos stored = data.getTablePos();
            // Both position and dimension must match. The same coordinates in another dimension
            // are a different table.
            if (stored != null && stored.m_122646_().equals(pos)
                    && stored.m_122640_().equals(level.m_46472_())) {
                data.setTablePos(null);
                ModNetwork.syncWaypoints(player);
                player.m_5661_(
                        Component.m_237115_("message.spiritway.table_destroyed"), false);
            }
        });
    }
}
