// Stand-in for the host API net.minecraft.nbt.NumericTag; not the host's code.
package net.minecraft.nbt;

/** A tag holding a number; typed getters convert between widths. */
public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber());
    }

    @Override
    public int hashCode() {
        return getAsNumber().hashCode();
    }

    @Override
    public String toString() {
        return getAsNumber().toString();
    }
}
