// Stand-in for the host API net.minecraft.core.BlockPos; not the host's code.
package net.minecraft.core;

/** An immutable block position; {@link MutableBlockPos} is the reusable cursor. */
public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;
    private static final long XZ_MASK = (1L << XZ_BITS) - 1;
    private static final long Y_MASK = (1L << Y_BITS) - 1;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** Packs x (26 bits), z (26 bits) and y (12 bits) into one long. */
    public long m_121878_() {
        return ((m_123341_() & XZ_MASK) << (XZ_BITS + Y_BITS))
                | ((m_123343_() & XZ_MASK) << Y_BITS)
                | (m_123342_() & Y_MASK);
    }

    /** Unpacks a position written by {@link #m_121878_()}. */
    public static BlockPos m_122022_(long packed) {
        int x = (int) (packed << 0 >> (XZ_BITS + Y_BITS));
        int z = (int) (packed << XZ_BITS >> (XZ_BITS + Y_BITS));
        int y = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        return new BlockPos(x, y, z);
    }

    public BlockPos m_7494_() {
        return new BlockPos(m_123341_(), m_123342_() + 1, m_123343_());
    }

    public BlockPos m_7495_() {
        return new BlockPos(m_123341_(), m_123342_() - 1, m_123343_());
    }

    public BlockPos m_121945_(Direction direction) {
        return new BlockPos(m_123341_() + direction.m_122429_(), m_123342_() + direction.m_122430_(),
                m_123343_() + direction.m_122431_());
    }

    public BlockPos m_7949_() {
        return this;
    }

    /** A position that can be moved in place; {@code m_7949_} gives an immutable copy. */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos m_122178_(int x, int y, int z) {
            setX(x);
            setY(y);
            setZ(z);
            return this;
        }

        @Override
        public BlockPos m_7949_() {
            return new BlockPos(m_123341_(), m_123342_(), m_123343_());
        }
    }
}
