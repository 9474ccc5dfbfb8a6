// Stand-in for the host API net.minecraft.world.phys.BlockHitResult; not the host's code.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** A click on a face of a block. */
public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;

    /** {@code inside}: whether the click came from inside the block (not kept by the stand-in). */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        super(location);
        this.direction = direction;
        this.blockPos = blockPos;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    public Direction getDirection() {
        return direction;
    }
}
