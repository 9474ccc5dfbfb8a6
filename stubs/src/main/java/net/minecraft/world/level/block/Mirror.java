// Stand-in for the host API net.minecraft.world.level.block.Mirror; not the host's code.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE,
    /** Mirrors across the X axis: north and south swap. */
    LEFT_RIGHT,
    /** Mirrors across the Z axis: east and west swap. */
    FRONT_BACK;

    /** The rotation that has the same effect as this mirror on the given direction. */
    public Rotation m_54846_(Direction direction) {
        boolean alongZ = direction == Direction.NORTH || direction == Direction.SOUTH;
        boolean alongX = direction == Direction.EAST || direction == Direction.WEST;
        return switch (this) {
            case NONE -> Rotation.NONE;
            case LEFT_RIGHT -> alongZ ? Rotation.CLOCKWISE_180 : Rotation.NONE;
            case FRONT_BACK -> alongX ? Rotation.CLOCKWISE_180 : Rotation.NONE;
        };
    }
}
