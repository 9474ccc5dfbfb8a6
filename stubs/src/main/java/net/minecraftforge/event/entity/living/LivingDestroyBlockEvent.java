// Stand-in for the host API net.minecraftforge.event.entity.living.LivingDestroyBlockEvent; not the host's code.
package net.minecraftforge.event.entity.living;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

/** Fired when a mob is about to destroy a block; cancelling keeps the block. */
public class LivingDestroyBlockEvent extends LivingEvent {
    private final BlockPos pos;

    public LivingDestroyBlockEvent(LivingEntity entity, BlockPos pos) {
        super(entity);
        this.pos = pos;
    }

    public BlockPos getPos() {
        return pos;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
