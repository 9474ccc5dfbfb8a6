package ru.ixbetor.spiritway.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FlowerBlock;

import ru.ixbetor.spiritway.config.SpiritWayConfig;

/** Counts the flowers that bait a trap or speed up a jar. */
public final class FlowerBait {

    private FlowerBait() {
    }

    /**
     * Flower blocks within flowerRadius of pos horizontally and one block up or down, pos itself
     * included. With radius 3 that is a 7x3x7 box.
     */
    public static int count(Level level, BlockPos pos) {
        int radius = SpiritWayConfig.COMMON.flowerRadius.get();
        int count = 0;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    cursor.m_122178_(pos.m_123341_() + dx, pos.m_123342_() + dy, pos.m_123343_() + dz);
                    if (level.m_8055_(cursor).m_60734_() instanceof FlowerBlock) {
                        count++;
                    }
                }
            }
        }
        return count;
    }
}
