package ru.ixbetor.spiritway.teleport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Finds a safe block to land on near a requested position. Open dimensions use the heightmap;
 * dimensions with a ceiling search each column vertically.
 */
public final class SafeLandingFinder {
    /**
     * Ring count around the target. Radius 8 covers a 17 by 17 square of 289 columns.
     */
    private static final int SEARCH_RADIUS = 8;
    /** Vertical span (either direction) searched in a column. */
    private static final int CAVE_SEARCH_SPAN = 64;

    private SafeLandingFinder() {
    }

    /** Returns the landing feet-position, or null if no safe spot was found within the search radius. */
    @Nullable
    public static Vec3 find(ServerLevel level, BlockPos target) {
        // Make sure the target chunk is fully loaded before sampling blocks and heightmaps.
        ChunkPos chunkPos = new ChunkPos(target);
        // If the chunk cannot be had at that status, the search ends with no landing.
        if (level.m_6522_(chunkPos.f_45578_, chunkPos.f_45579_, ChunkStatus.f_62326_, true) == null) return null;
        boolean hasCeiling = level.m_6042_().f_63856_();

        // In open dimensions the exact target is tested at its own y, while the rings below use
        // the heightmap.
        Vec3 direct = hasCeiling
                ? nearestInColumn(level, target.m_123341_(), target.m_123343_(), target.m_123342_())
                : check(level, target);
        if (direct != null) {
            return direct;
        }
        // Search outward ring by ring so nearer columns are tried first.
        for (int ring = 1; ring <= SEARCH_RADIUS; ring++) {
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    // Only the border of each square is visited, since inner cells belong to
                    // earlier rings. Ring r tests 8r columns, e.g. 8 for ring 1.
                    if (Math.abs(dx) != ring && Math.abs(dz) != ring) {
                        continue;
                    }
                    int x = target.m_123341_() + dx;
                    int z = target.m_123343_() + dz;
                    // In open dimensions the heightmap height, ignoring leaves, is taken as the
                    // feet y.
                    Vec3 spot = hasCeiling
                            ? nearestInColumn(level, x, z, target.m_123342_())
                            : check(level, new BlockPos(x, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z));
                    if (spot != null) {
                        return spot;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches one (x, z) column between the floor and the roof, alternating up and down from
     * {@code preferY} (clamped into the column), up to {@link #CAVE_SEARCH_SPAN} blocks each way.
     */
    @Nullable
    private static Vec3 nearestInColumn(ServerLevel level, int x, int z, int preferY) {
        // Stays two blocks off the floor and the roof line, matching the bounds in check.
        int minY = level.m_141937_() + 2;
        int maxY = roofLine(level) - 2;
        if (maxY < minY) {
            return null;
        }
        // The preferred y is clamped into the column, e.g. preferY 200 with maxY 120 starts at
        // 120.
        int startY = Math.max(minY, Math.min(maxY, preferY));
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int delta = 0; delta <= CAVE_SEARCH_SPAN; delta++) {
            int up = startY + delta;
            int down = startY - delta;
            // Both directions are out of range, so the column has nothing left to test.
            if (up > maxY && down < minY) {
                break;
            }
            if (up <= maxY) {
                Vec3 spot = check(level, pos.m_122178_(x, up, z).m_7949_());
                if (spot != null) {
                    return spot;
                }
            }
            // Delta 0 is tested only once, going up. At equal distance the upper spot wins.
            if (delta > 0 && down >= minY) {
                Vec3 spot = check(level, pos.m_122178_(x, down, z).m_7949_());
                if (spot != null) {
                    return spot;
                }
            }
        }
        return null;
    }

    /** Topmost usable y of a column (exclusive): the roof in dimensions with a ceiling, the height limit otherwise. */
    private static int roofLine(ServerLevel level) {
        return level.m_6042_().f_63856_()
                ? level.m_141937_() + level.m_6042_().f_63865_() - 1
                : level.m_151558_();
    }

    /** {@code feet} is where the player's feet would be; the block beneath must be a sturdy floor with two free blocks above it. */
    @Nullable
    private static Vec3 check(ServerLevel level, BlockPos feet) {
        // Rejects feet at or one above the world floor and within two blocks of the roof line,
        // leaving room for the two free blocks.
        if (feet.m_123342_() <= level.m_141937_() + 1 || feet.m_123342_() >= roofLine(level) - 2) {
            return null;
        }
        BlockPos below = feet.m_7495_();
        BlockState belowState = level.m_8055_(below);
        if (!belowState.m_60783_(level, below, Direction.UP)) {
            return null;
        }
        if (isDeadly(level, below) || isDeadly(level, feet)) {
            return null;
        }
        // Both the feet block and the one above must be free, because the player is two blocks
        // tall.
        if (!isFree(level, feet) || !isFree(level, feet.m_7494_())) {
            return null;
        }
        // Centred on the block horizontally; y is the bottom of the feet block.
        return new Vec3(feet.m_123341_() + 0.5, feet.m_123342_(), feet.m_123343_() + 0.5);
    }

    /** A landing spot is usable if it has no collision and is not a liquid. */
    private static boolean isFree(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Needs an empty collision shape and no liquid. Water, for example, has no collision but
        // is still refused.
        return state.m_60812_(level, pos).m_83281_() && !state.m_278721_();
    }

    private static boolean isDeadly(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60713_(Blocks.f_49991_) || state.m_60713_(Blocks.f_50450_) || state.m_60713_(Blocks.f_50083_)
                || state.m_60713_(Blocks.f_50084_) || state.m_60713_(Blocks.f_50683_) || state.m_60713_(Blocks.f_50684_)
                || state.m_60713_(Blocks.f_152499_) || state.m_60713_(Blocks.f_50128_)
                || state.m_60713_(Blocks.f_50685_);
    }
}
