// Stand-in for the host API net.minecraft.client.renderer.ItemBlockRenderTypes; not the host's code.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Which block layer each block is drawn in. */
public class ItemBlockRenderTypes {

    private static final Map<Block, RenderType> LAYERS = new HashMap<>();

    private ItemBlockRenderTypes() {}

    public static void setRenderLayer(Block block, RenderType renderType) {
        LAYERS.put(block, renderType);
    }

    /** The layer set for the state's block, solid when none was set. */
    public static RenderType getChunkRenderType(BlockState state) {
        return LAYERS.getOrDefault(state.m_60734_(), RenderType.solid());
    }
}
