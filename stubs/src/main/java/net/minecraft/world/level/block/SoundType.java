// Stand-in for the host API net.minecraft.world.level.block.SoundType; not the host's code.
package net.minecraft.world.level.block;

/** The sound group of a block (stepping, breaking, placing); named, not played. */
public class SoundType {
    public static final SoundType f_56742_ = new SoundType("wood");
    public static final SoundType f_56744_ = new SoundType("glass");
    public static final SoundType f_56762_ = new SoundType("amethyst");

    private final String name;

    public SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
