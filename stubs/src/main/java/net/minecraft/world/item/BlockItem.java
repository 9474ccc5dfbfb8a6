// Stand-in for the host API net.minecraft.world.item.BlockItem; not the host's code.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** The item that places a block. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        return place(new BlockPlaceContext(context));
    }

    /**
     * Places the block: sets it, calls the block's {@code m_6402_} (placed by), fires
     * {@link BlockEvent.EntityPlaceEvent} and puts the old block back when the event is cancelled;
     * otherwise uses up one item (none in creative).
     */
    public InteractionResult place(BlockPlaceContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState old = level.m_8055_(pos);
        if (!old.m_247087_()) {
            return InteractionResult.FAIL;
        }
        BlockState state = block.m_5573_(context);
        if (state == null || !level.m_7731_(pos, state, 11)) {
            return InteractionResult.FAIL;
        }
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();
        block.m_6402_(level, pos, state, player, stack);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, player))) {
            level.m_7731_(pos, old, 11);
            return InteractionResult.FAIL;
        }
        if (player == null || !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return level.f_46443_ ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }

    /** Block items are named after their block: "block.<namespace>.<path>". */
    @Override
    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        return id == null ? super.getDescriptionId() : "block." + id.m_135827_() + "." + id.m_135815_();
    }
}
