// Stand-in for the host API net.minecraft.world.level.BlockGetter; not the host's code.
package net.minecraft.world.level;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/** Something blocks can be read from: a level or a chunk. */
public interface BlockGetter {
    BlockState m_8055_(BlockPos pos);

    @Nullable
    BlockEntity m_7702_(BlockPos pos);

    default FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }
}
