// Stand-in for the host API net.minecraft.server.level.ServerPlayerGameMode; not the host's code.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

/** What a player's clicks do on the server: use on a block, use in the air, break a block. */
public class ServerPlayerGameMode {
    protected final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Right-click on a block: the block's {@code m_6227_} first (skipped while sneaking with an
     * item in hand); when that does not take the click, the item's {@code m_6225_}.
     */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
                                       BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.m_8055_(pos);
        boolean bypassBlock = player.m_36341_()
                && (!player.m_21205_().m_41619_() || !player.m_21206_().m_41619_());
        if (!bypassBlock) {
            InteractionResult result = state.m_60734_().m_6227_(state, level, pos, player, hand, hit);
            if (result.consumesAction()) {
                return result;
            }
        }
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) {
            return InteractionResult.PASS;
        }
        return stack.m_41720_().m_6225_(new UseOnContext(level, player, hand, stack, hit));
    }

    /** Right-click in the air: the item's {@code m_7203_}; the stack it hands back goes into the hand. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) {
            return InteractionResult.PASS;
        }
        InteractionResultHolder<ItemStack> holder = stack.m_41720_().m_7203_(level, player, hand);
        if (holder.getObject() != stack) {
            player.setItemInHand(hand, holder.getObject());
        }
        return holder.getResult();
    }

    /**
     * Breaks a block: fires {@link BlockEvent.BreakEvent} (cancel = block stays); the held item
     * may refuse; else the block is removed and the item told.
     */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) {
            return false;
        }
        ItemStack held = player.m_21205_();
        if (!held.m_41619_() && !held.m_41720_().m_6777_(state, level, pos, player)) {
            return false;
        }
        boolean removed = level.m_7471_(pos, false);
        if (removed && !held.m_41619_()) {
            held.m_41720_().m_6813_(held, level, state, pos, player);
        }
        return removed;
    }
}
