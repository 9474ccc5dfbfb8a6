// Stand-in for the host API net.minecraft.world.item.context.BlockPlaceContext; not the host's code.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;

/** A block item used on a face: the block goes into the clicked cell when that is replaceable, else next to it. */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos placePos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.getHand(), context.m_43722_(), context.getHitResult());
        BlockPos clicked = context.m_8083_();
        this.placePos = m_43725_().m_8055_(clicked).m_247087_() ? clicked : clicked.m_121945_(context.m_43719_());
    }

    /** Where the block goes. */
    @Override
    public BlockPos m_8083_() {
        return placePos;
    }

    /** The horizontal direction the placer faces (north without a placer). */
    public Direction m_8125_() {
        Player player = m_43723_();
        if (player == null) {
            return Direction.NORTH;
        }
        int quarter = (int) Math.floor(player.m_146908_() / 90.0 + 0.5) & 3;
        return switch (quarter) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }
}
