// Stand-in for the host API net.minecraft.nbt.IntArrayTag; not the host's code.
package net.minecraft.nbt;

import java.util.Arrays;

/** An array of ints. */
public final class IntArrayTag implements Tag {
    /**
     * The host class is also a list of IntTag elements; this stub holds only the raw array.
     */
    private final int[] values;

    public IntArrayTag(int[] values) {
        this.values = values;
    }

    public int[] getAsArray() {
        return values;
    }

    @Override
    public byte getId() {
        return TAG_INT_ARRAY;
    }

    @Override
    public Tag copy() {
        return new IntArrayTag(values.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntArrayTag t && Arrays.equals(t.values, values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[I;");
        for (int i = 0; i < values.length; i++) sb.append(i == 0 ? "" : ",").append(values[i]);
        return sb.append(']').toString();
    }
}
