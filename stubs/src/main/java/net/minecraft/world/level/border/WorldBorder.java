// Stand-in for the host API net.minecraft.world.level.border.WorldBorder; not the host's code.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

/** A square border centred on 0, 0; blocks outside it are out of bounds. */
public class WorldBorder {
    private double size = 59_999_968.0;

    public boolean m_61937_(BlockPos pos) {
        double half = size / 2.0;
        return pos.m_123341_() + 1 > -half && pos.m_123341_() < half
                && pos.m_123343_() + 1 > -half && pos.m_123343_() < half;
    }

    /** Side length in blocks. */
    public void setSize(double size) {
        this.size = size;
    }
}
