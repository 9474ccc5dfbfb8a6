// Stand-in for the host API net.minecraft.world.item.context.UseOnContext; not the host's code.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/** An item used on a block face: who, with which hand and stack, where. */
public class UseOnContext {
    @Nullable private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hitResult;
    private final Level level;
    private final ItemStack itemStack;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
        this(player.m_9236_(), player, hand, player.m_21120_(hand), hitResult);
    }

    public UseOnContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack itemStack,
                        BlockHitResult hitResult) {
        this.player = player;
        this.hand = hand;
        this.hitResult = hitResult;
        this.level = level;
        this.itemStack = itemStack;
    }

    protected final BlockHitResult getHitResult() {
        return hitResult;
    }

    /** The clicked block. */
    public BlockPos m_8083_() {
        return hitResult.getBlockPos();
    }

    public Direction m_43719_() {
        return hitResult.getDirection();
    }

    public ItemStack m_43722_() {
        return itemStack;
    }

    @Nullable
    public Player m_43723_() {
        return player;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public Level m_43725_() {
        return level;
    }
}
