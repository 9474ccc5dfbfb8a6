package ru.ixbetor.spiritway.teleport;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import ru.ixbetor.spiritway.access.ProtectionRules;
import ru.ixbetor.spiritway.access.SharedWaypoint;
import ru.ixbetor.spiritway.access.SpiritAccessData;
import ru.ixbetor.spiritway.block.entity.TeleportTableBlockEntity;
import ru.ixbetor.spiritway.config.SpiritWayConfig;
import ru.ixbetor.spiritway.entity.SpiritEntity;
import ru.ixbetor.spiritway.network.ModNetwork;
import ru.ixbetor.spiritway.registry.ModItems;
import ru.ixbetor.spiritway.waypoint.TableTracker;
import ru.ixbetor.spiritway.waypoint.Waypoint;
import ru.ixbetor.spiritway.waypoint.WaypointCapability;
import ru.ixbetor.spiritway.waypoint.WaypointData;

/**
 * Server-side gatekeeper for teleport requests: rate limit, cooldown, combat lock, table and
 * dimension permissions, reachability, spirit availability and safe landing. Only after all
 * checks pass does a {@link TeleportRitual} start.
 */
public final class TeleportService {

    private TeleportService() {
    }

    /**
     * A teleport request to a waypoint (own or shared) or to a picked position. Picked positions
     * other than the tracked table are free jumps: they need the table context and an explored
     * chunk, and place an anchor on arrival.
     */
    public static void request(ServerPlayer player, @Nullable UUID waypointId, @Nullable GlobalPos freePos, MapContext context) {
        WaypointCapability.get(player).ifPresent(data -> {
            long now = player.m_9236_().m_46467_();

            // Rate limit on request attempts.
            if (!data.acceptRequest(now)) {
                ModNetwork.deny(player, DenyReason.RATE_LIMITED);
                return;
            }
            // One ritual at a time.
            if (TeleportRitual.isActive(player.m_20148_())) {
                ModNetwork.deny(player, DenyReason.ALREADY_TELEPORTING);
                return;
            }
            // Passengers cannot teleport.
            if (player.m_20159_()) {
                ModNetwork.deny(player, DenyReason.PASSENGER);
                return;
            }
            if (!hasUsableTable(player)) {
                ModNetwork.deny(player, DenyReason.NO_TABLE);
                return;
            }
            if (data.inCombat(now)) {
                ModNetwork.deny(player, DenyReason.COMBAT_LOCK);
                return;
            }
            int cooldown = data.remainingCooldown(now);
            if (cooldown > 0) {
                // Ticks are converted to shown seconds as ticks / 20 + 1. For example, 30 ticks
                // shows 2 and 40 shows 3.
                ModNetwork.deny(player, DenyReason.COOLDOWN, cooldown / 20 + 1);
                return;
            }

            // Resolve destination.
            ResourceKey<Level> targetDimension;
            BlockPos targetBlock;
            // Free positions keep this default colour; waypoints replace it with their own.
            int color = 0xFF7BE0FF;
            // Free-pick jumps auto-place an anchor at the arrival spot.
            boolean anchorOnArrival = false;
            if (waypointId != null) {
                // The player's own waypoint first, then one shared with them.
                Waypoint waypoint = data.byId(waypointId)
                        .or(() -> SpiritAccessData.get(player.f_8924_)
                                .sharedById(player.m_20148_(), waypointId)
                                .map(SharedWaypoint::waypoint))
                        .orElse(null);
                if (waypoint == null) {
                    ModNetwork.deny(player, DenyReason.UNKNOWN_WAYPOINT);
                    return;
                }
                targetDimension = waypoint.dimension();
                targetBlock = waypoint.pos();
                color = waypoint.color();
            } else if (freePos != null) {
                Optional<GlobalPos> table = TableTracker.validated(player);
                // Both the dimension and the exact block must match the tracked table.
                boolean isTableJump = table.isPresent()
                        && table.get().m_122640_().equals(freePos.m_122640_())
                        && table.get().m_122646_().equals(freePos.m_122646_());
                targetDimension = freePos.m_122640_();
                targetBlock = freePos.m_122646_();
                // A jump to the tracked table itself needs no free-jump checks.
                if (!isTableJump) {
                    // Any other point: config switch first, then the table context (a bare
                    // staff jump is not a free jump), and only then exploration.
                    anchorOnArrival = true;
                    if (!SpiritWayConfig.COMMON.allowFreeJump.get() || context != MapContext.TABLE) {
                        ModNetwork.deny(player, DenyReason.FREE_JUMP_DISABLED);
                        return;
                    }
                    if (!data.isExplored(targetDimension, new ChunkPos(targetBlock))) {
                        ModNetwork.deny(player, DenyReason.UNEXPLORED);
                        return;
                    }
                }
            } else {
                // Neither a waypoint nor a position was given.
                ModNetwork.deny(player, DenyReason.UNKNOWN_WAYPOINT);
                return;
            }

            // The blacklist applies to waypoint, table and free destinations alike.
            if (AnchorPlacement.isBlacklisted(targetDimension)) {
                ModNetwork.deny(player, DenyReason.DIMENSION_BLOCKED);
                return;
            }

            boolean crossDimension = !player.m_9236_().m_46472_().equals(targetDimension);
            if (crossDimension && !SpiritWayConfig.COMMON.allowCrossDimension.get()) {
                ModNetwork.deny(player, DenyReason.CROSS_DIMENSION_DISABLED);
                return;
            }

            ServerLevel targetLevel = player.f_8924_.m_129880_(targetDimension);
            if (targetLevel == null) {
                ModNetwork.deny(player, DenyReason.DIMENSION_BLOCKED);
                return;
            }
            // A block that fails the target level's bounds check is reported as TOO_FAR.
            if (!targetLevel.m_6857_().m_61937_(targetBlock)) {
                ModNetwork.deny(player, DenyReason.TOO_FAR);
                return;
            }

            // Table jumps need a spirit to carry the player.
            SpiritEntity spirit = null;
            // Only table-context requests need a spirit. Other contexts start with a null spirit,
            // and the ritual skips all spirit handling.
            if (context == MapContext.TABLE) {
                spirit = resolveSpirit(player);
                if (spirit == null) {
                    ModNetwork.deny(player, DenyReason.NO_SPIRIT);
                    return;
                }
            }

            // Safe landing near the destination.
            Vec3 landing = SafeLandingFinder.find(targetLevel, targetBlock);
            if (landing == null) {
                ModNetwork.deny(player, DenyReason.UNSAFE_LANDING);
                return;
            }

            // Essence for the jump, from where the player stands now; a shortfall takes nothing.
            int cost = TeleportCost.compute(player.m_9236_().m_46472_(), player.m_20182_(), targetDimension,
                    targetBlock, context, anchorOnArrival);
            if (!TeleportCost.consume(player, cost)) {
                ModNetwork.deny(player, DenyReason.NO_ESSENCE, cost);
                return;
            }

            // Put the staff on cooldown for the whole ritual.
            player.m_36335_().m_41524_(ModItems.RETURN_STAFF.get(), SpiritWayConfig.COMMON.ritualDurationTicks.get() + 20);
            TeleportRitual.start(player, targetDimension, landing, cost, color, spirit, anchorOnArrival);
        });
    }

    /** True when some usable table stands for {@code player}: their own or a host's. */
    public static boolean hasUsableTable(ServerPlayer player) {
        return usableTable(player).isPresent();
    }

    /**
     * The table the player may use: the staff-tracked one first, otherwise the first standing
     * table of a host listed for the player.
     */
    public static Optional<GlobalPos> usableTable(ServerPlayer player) {
        Optional<GlobalPos> own = TableTracker.validated(player);
        if (own.isPresent()) {
            return own;
        }
        SpiritAccessData access = SpiritAccessData.get(player.f_8924_);
        // Hosts are tried in the order hostsOf returns them; the first with a standing table wins.
        for (UUID host : access.hostsOf(player.m_20148_())) {
            GlobalPos table = access.tableOf(host);
            if (table != null && tableStands(player, table)) {
                return Optional.of(table);
            }
        }
        return Optional.empty();
    }

    /** True while a present table block stands at {@code pos}; unloaded chunks are given the benefit. */
    private static boolean tableStands(ServerPlayer player, GlobalPos pos) {
        // A table in a level that cannot be found never counts as standing.
        ServerLevel level = player.f_8924_.m_129880_(pos.m_122640_());
        if (level == null) {
            return false;
        }
        return !level.m_46749_(pos.m_122646_()) || level.m_7702_(pos.m_122646_()) instanceof TeleportTableBlockEntity;
    }

    /** The spirit of the player's active table, if any. */
    public static @Nullable SpiritEntity resolveSpirit(ServerPlayer player) {
        Optional<GlobalPos> table = activeTable(player);
        if (table.isEmpty()) {
            return null;
        }
        // The lookup uses the table's dimension, not the player's.
        ServerLevel level = player.f_8924_.m_129880_(table.get().m_122640_());
        return level != null && level.m_7702_(table.get().m_122646_()) instanceof TeleportTableBlockEntity be
                ? be.findSpirit(level)
                : null;
    }

    /**
     * The player's chosen active table while it still stands and they may use it; otherwise the
     * choice is cleared and the staff-tracked table is used.
     */
    private static Optional<GlobalPos> activeTable(ServerPlayer player) {
        Optional<WaypointData> maybeData = WaypointCapability.get(player);
        GlobalPos active = maybeData.map(WaypointData::getActiveTable).orElse(null);
        if (active != null) {
            ServerLevel level = player.f_8924_.m_129880_(active.m_122640_());
            if (level != null && level.m_7702_(active.m_122646_()) instanceof TeleportTableBlockEntity be
                    && ProtectionRules.mayUse(player, be.getOwner())) {
                return Optional.of(active);
            }
            maybeData.ifPresent(d -> d.setActiveTable(null));
        }
        return TableTracker.validated(player);
    }


    /**
     * This is the amount TeleportCost would count as available.
     */
    public static int essenceOf(ServerPlayer player) {
        return TeleportCost.countEssence(player);
    }

    /** True when either hand holds a Return Staff. */
    public static boolean hasStaff(ServerPlayer player) {
        return player.m_21205_().m_150930_(ModItems.RETURN_STAFF.get())
                || player.m_21206_().m_150930_(ModItems.RETURN_STAFF.get());
    }
}
