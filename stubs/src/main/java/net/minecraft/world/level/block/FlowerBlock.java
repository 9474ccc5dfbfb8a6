// Stand-in for the host API net.minecraft.world.level.block.FlowerBlock; not the host's code.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A small flower (dandelion, poppy, ...). */
public class FlowerBlock extends Block {
    public FlowerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
