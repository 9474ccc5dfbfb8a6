// Stand-in for the host API net.minecraft.nbt.Tag; not the host's code.
package net.minecraft.nbt;

/** One value of the named binary tag tree. */
public interface Tag {
    int TAG_BYTE = 1;
    int TAG_INT = 3;
    int TAG_LONG = 4;
    int TAG_STRING = 8;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;
    int TAG_INT_ARRAY = 11;
    int TAG_LONG_ARRAY = 12;
    /** Accepted by {@code contains(key, type)} for any number tag. */
    int TAG_ANY_NUMERIC = 99;

    /** The type id of this tag. */
    byte getId();

    /** A deep copy. */
    Tag copy();
}
