// Stand-in for the host API net.minecraft.nbt.IntTag; not the host's code.
package net.minecraft.nbt;

/** A single int. */
public final class IntTag extends NumericTag {
    private final int value;

    private IntTag(int value) {
        this.value = value;
    }

    public static IntTag valueOf(int value) {
        return new IntTag(value);
    }

    @Override
    public Number getAsNumber() {
        return value;
    }

    @Override
    public byte getId() {
        return TAG_INT;
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
