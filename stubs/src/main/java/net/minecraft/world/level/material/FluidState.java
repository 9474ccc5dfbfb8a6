// Stand-in for the host API net.minecraft.world.level.material.FluidState; not the host's code.
package net.minecraft.world.level.material;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.level.block.Block;

/** The liquid in a block cell, if any; held by the liquid block itself. */
public class FluidState {
    public static final FluidState EMPTY = new FluidState(null);

    @Nullable
    private final Block liquid;

    public FluidState(@Nullable Block liquid) {
        this.liquid = liquid;
    }

    public boolean m_76178_() {
        return liquid == null;
    }
}
