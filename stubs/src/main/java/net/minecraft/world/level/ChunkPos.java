// Stand-in for the host API net.minecraft.world.level.ChunkPos; not the host's code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/** A 16×16 column of blocks. */
public class ChunkPos {
    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** Packs x (low 32 bits) and z (high 32 bits). */
    public long m_45588_() {
        return (f_45578_ & 0xFFFFFFFFL) | ((f_45579_ & 0xFFFFFFFFL) << 32);
    }

    public int m_45604_() {
        return f_45578_ << 4;
    }

    public int m_45605_() {
        return f_45579_ << 4;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChunkPos c && c.f_45578_ == f_45578_ && c.f_45579_ == f_45579_;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(m_45588_());
    }

    @Override
    public String toString() {
        return "[" + f_45578_ + ", " + f_45579_ + "]";
    }
}
