// Stand-in for the host API net.minecraft.world.level.material.MapColor; not the host's code.
package net.minecraft.world.level.material;

/** The colour a block shows on a map, as 0xRRGGBB; NONE (f_283808_) shows nothing. */
public class MapColor {
    public static final MapColor f_283808_ = new MapColor(0x000000);
    public static final MapColor GRASS = new MapColor(0x7FB238);
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor DIRT = new MapColor(0x976D4D);
    public static final MapColor WATER = new MapColor(0x4040FF);
    public static final MapColor PLANT = new MapColor(0x007C00);
    public static final MapColor FIRE = new MapColor(0xFF0000);
    public static final MapColor NETHER = new MapColor(0x700200);
    public static final MapColor SNOW = new MapColor(0xFFFFFF);
    public static final MapColor PODZOL = new MapColor(0x815631);
    public static final MapColor COLOR_LIGHT_BLUE = new MapColor(0x6699D8);
    /** Colours the mod's blocks use. */
    public static final MapColor f_283927_ = new MapColor(0x664C33);
    public static final MapColor f_283889_ = new MapColor(0x5CDBD5);
    public static final MapColor f_283906_ = new MapColor(0x7F3FB2);
    public static final MapColor f_283869_ = new MapColor(0x8EBEBE);

    /** The colour as 0xRRGGBB, before any brightness. */
    public final int f_283871_;

    private MapColor(int rgb) {
        this.f_283871_ = rgb;
    }

    /** The map's shading of a colour: each channel is scaled by modifier / 255. */
    public enum Brightness {
        LOW(180),
        NORMAL(220),
        HIGH(255);

        public final int f_283785_;

        Brightness(int modifier) {
            this.f_283785_ = modifier;
        }
    }
}
