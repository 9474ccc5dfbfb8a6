package ru.ixbetor.spiritway.client.map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;

/**
 * Everything the map needs from one chunk, extracted from an already-delivered
 * {@link LevelChunk}.
 *
 * <p>Heights are not stored: the persisted unit is a colour. The shading against
 * the neighbouring column is resolved right here.
 *
 * @param pos    the chunk this was captured from
 * @param colors 16x16 ARGB colours, indexed {@code z * 16 + x}, chunk-local
 */
public record ChunkSnapshot(ChunkPos pos, int[] colors) {

    public static final int SIZE = 16;

    private static final Heightmap.Types HEIGHTMAP = Heightmap.Types.WORLD_SURFACE;
    /** Bounds the downward scan past colourless blocks. */
    private static final int MAX_PROBE = 32;
    /** How far above the hint height the cave floor search starts. */
    private static final int CAVE_HEADROOM = 16;

    /** Capture the surface of {@code chunk}, shading against the column to the north. */
    public static ChunkSnapshot capture(Level level, LevelChunk chunk, int hintY) {
        int[] colors = new int[SIZE * SIZE];
        BlockPos.MutableBlockPos surface = new BlockPos.MutableBlockPos();
        int originX = chunk.m_7697_().m_45604_();
        int originZ = chunk.m_7697_().m_45605_();
        int minBuildHeight = level.m_141937_();
        boolean cave = level.m_6042_().f_63856_();

        for (int lz = 0; lz < SIZE; lz++) {
            for (int lx = 0; lx < SIZE; lx++) {
                int x = originX + lx;
                int z = originZ + lz;

                int topY;
                int northY;
                if (cave) {
                    // Under a ceiling the heightmap only finds the roof, so the
                    // floor near the hint height is searched instead.
                    topY = caveFloor(level, chunk, x, z, hintY, surface);
                    // The cave branch needs the same cross-chunk rule: the row at lz = 0 reads its
                    // northern neighbour from the level.
                    northY = lz > 0
                            ? caveFloor(level, chunk, x, z - 1, hintY, surface)
                            : caveFloor(level, level, x, z - 1, hintY, surface);
                } else {
                    // The chunk cannot read across into another chunk, so the
                    // row at lz = 0 has to come from the level instead. The level
                    // gives the first free y, one above the chunk's top block.
                    topY = chunk.m_5885_(HEIGHTMAP, x, z);
                    northY = lz > 0
                            ? chunk.m_5885_(HEIGHTMAP, x, z - 1)
                            : level.m_6924_(HEIGHTMAP, x, z - 1) - 1;
                }

                // Walk down past blocks without a map colour to the block a map would paint.
                surface.m_122178_(x, topY, z);
                BlockState state = chunk.m_8055_(surface);
                int probe = 0;
                // Stops at the build floor or after 32 steps, so the block reached can still lack
                // a map colour.
                while (state.m_284242_(level, surface) == MapColor.f_283808_
                        && topY - probe > minBuildHeight
                        && probe < MAX_PROBE) {
                    probe++;
                    // Leaves surface at the block finally chosen, and colorOf is handed that
                    // position.
                    state = chunk.m_8055_(surface.m_122178_(x, topY - probe, z));
                }
                int floorY = topY - probe;

                int color = MapPalette.colorOf(level, surface, state, topY, northY);

                if (!state.m_60819_().m_76178_()) {
                    // Liquids are darkened by their depth.
                    int bottom = floorY;
                    // Counts down while the block below is still liquid, which measures the liquid
                    // column.
                    while (bottom > minBuildHeight
                            && !chunk.m_8055_(surface.m_122178_(x, bottom - 1, z)).m_60819_().m_76178_()) {
                        bottom--;
                    }
                    // Depth is capped at 24, so the darkening factor runs from 0.98 (depth 1) down
                    // to 0.52.
                    int depth = Math.min(24, floorY - bottom + 1);
                    color = MapPalette.darken(color, 1.0f - depth * 0.02f);
                }

                if ((color & 0xFF000000) == 0) {
                    // Never persist 0, or the pixel would read back as "unexplored".
                    color = 0xFF101014;
                }
                colors[lz * SIZE + lx] = color;
            }
        }
        return new ChunkSnapshot(chunk.m_7697_(), colors);
    }

    /** Y of the first solid block below the open space under {@code hintY + CAVE_HEADROOM}. */
    private static int caveFloor(Level level, BlockGetter blocks, int x, int z, int hintY, BlockPos.MutableBlockPos cursor) {
        int minBuildHeight = level.m_141937_();
        int buildTop = minBuildHeight + level.m_6042_().f_63865_() - 1;
        // Clamps the start into the build range, e.g. hintY 64 starts the search at 80.
        int y = Math.max(minBuildHeight, Math.min(buildTop, hintY + CAVE_HEADROOM));

        // First skip down through anything solid...
        while (y > minBuildHeight && !isOpen(level, blocks, cursor.m_122178_(x, y, z))) {
            y--;
        }
        // ...then through the open space itself. The first solid block is the floor.
        while (y > minBuildHeight && isOpen(level, blocks, cursor.m_122178_(x, y, z))) {
            y--;
        }
        // Returns the build floor when no solid block is found below the open space.
        return y;
    }

    private static boolean isOpen(Level level, BlockGetter blocks, BlockPos pos) {
        // "Open" means the block has the same map colour the surface walk treats as empty.
        return blocks.m_8055_(pos).m_284242_(level, pos) == MapColor.f_283808_;
    }
}
