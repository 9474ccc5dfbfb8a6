// Stand-in for the host API net.minecraft.nbt.StringTag; not the host's code.
package net.minecraft.nbt;

/** A string. */
public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = value;
    }

    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    public String getAsString() {
        return value;
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag s && s.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        // This stub always quotes with double quotes, but the host may quote with single quotes
        // instead.
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
