// Stand-in for the host API net.minecraft.world.level.block.Rotation; not the host's code.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE(0),
    CLOCKWISE_90(1),
    CLOCKWISE_180(2),
    COUNTERCLOCKWISE_90(3);

    private static final Direction[] CLOCKWISE = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    private final int quarterTurns;

    Rotation(int quarterTurns) {
        this.quarterTurns = quarterTurns;
    }

    /** Turns a horizontal direction; up and down stay. */
    public Direction m_55954_(Direction direction) {
        for (int i = 0; i < CLOCKWISE.length; i++) {
            if (CLOCKWISE[i] == direction) {
                return CLOCKWISE[(i + quarterTurns) % 4];
            }
        }
        return direction;
    }
}
