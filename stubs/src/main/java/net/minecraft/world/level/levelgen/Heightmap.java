// Stand-in for the host API net.minecraft.world.level.levelgen.Heightmap; not the host's code.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Column heights; the level computes them from its blocks on request. */
public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        /** Any block but air. */
        WORLD_SURFACE(state -> !state.m_60713_(Blocks.AIR)),
        /** Blocks with collision, and liquids (there are no leaves in the stand-in). */
        MOTION_BLOCKING_NO_LEAVES(state -> state.m_60734_().properties().hasCollision()
                || !state.m_60819_().m_76178_());

        private final Predicate<BlockState> counts;

        Types(Predicate<BlockState> counts) {
            this.counts = counts;
        }

        /** Whether the state stops the column: the height is the first y above such a block. */
        public boolean isOpaque(BlockState state) {
            return counts.test(state);
        }
    }
}
