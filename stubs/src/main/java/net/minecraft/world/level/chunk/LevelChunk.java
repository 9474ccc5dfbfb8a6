// Stand-in for the host API net.minecraft.world.level.chunk.LevelChunk; not the host's code.
package net.minecraft.world.level.chunk;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** A 16x16 column of a level; a view over the level's blocks (chunks are always present). */
public class LevelChunk implements BlockGetter {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public ChunkPos m_7697_() {
        return pos;
    }

    /** An empty stand-in chunk; never, since every chunk exists. */
    public boolean m_6430_() {
        return false;
    }

    /** Y of the top block the heightmap counts at chunk-local x, z (level height minus one). */
    public int m_5885_(Heightmap.Types type, int x, int z) {
        return level.m_6924_(type, pos.m_45604_() + (x & 15), pos.m_45605_() + (z & 15)) - 1;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return level.m_8055_(pos);
    }

    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return level.m_7702_(pos);
    }
}
