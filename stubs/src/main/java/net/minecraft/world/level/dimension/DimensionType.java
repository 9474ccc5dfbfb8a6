// Stand-in for the host API net.minecraft.world.level.dimension.DimensionType; not the host's code.
package net.minecraft.world.level.dimension;

/**
 * The shape of a dimension: lowest build y, build height, whether it has a ceiling (f_63856_)
 * and its logical height (f_63865_, the height the nether roof caps).
 */
public record DimensionType(int minY, int height, boolean f_63856_, int f_63865_) {
    public static final DimensionType OVERWORLD = new DimensionType(-64, 384, false, 384);
    public static final DimensionType NETHER = new DimensionType(0, 256, true, 128);
    public static final DimensionType END = new DimensionType(0, 256, false, 256);
}
