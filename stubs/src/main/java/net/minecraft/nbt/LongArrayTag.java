// Stand-in for the host API net.minecraft.nbt.LongArrayTag; not the host's code.
package net.minecraft.nbt;

import java.util.Arrays;

/** An array of longs. */
public final class LongArrayTag implements Tag {
    /**
     * The host class is also a list of LongTag elements; this stub holds only the raw array.
     */
    private final long[] values;

    public LongArrayTag(long[] values) {
        this.values = values;
    }

    public long[] getAsArray() {
        return values;
    }

    @Override
    public byte getId() {
        return TAG_LONG_ARRAY;
    }

    @Override
    public Tag copy() {
        return new LongArrayTag(values.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongArrayTag t && Arrays.equals(t.values, values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[L;");
        for (int i = 0; i < values.length; i++) sb.append(i == 0 ? "" : ",").append(values[i]);
        return sb.append(']').toString();
    }
}
