// Stand-in for the host API net.minecraft.core.GlobalPos; not the host's code.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** A block position in a given dimension. */
public final class GlobalPos {
    private final ResourceKey<Level> dimension;
    private final BlockPos pos;

    private GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
        this.dimension = dimension;
        this.pos = pos;
    }

    public static GlobalPos m_122643_(ResourceKey<Level> dimension, BlockPos pos) {
        return new GlobalPos(dimension, pos.m_7949_());
    }

    public ResourceKey<Level> m_122640_() {
        return dimension;
    }

    public BlockPos m_122646_() {
        return pos;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlobalPos g && g.dimension.equals(dimension) && g.pos.equals(pos);
    }

    @Override
    public int hashCode() {
        return 31 * dimension.hashCode() + pos.hashCode();
    }

    /**
     * This prints only the dimension's location before the position, while Minecraft prints the
     * whole resource key.
     */
    @Override
    public String toString() {
        return dimension.m_135782_() + " " + pos;
    }
}
