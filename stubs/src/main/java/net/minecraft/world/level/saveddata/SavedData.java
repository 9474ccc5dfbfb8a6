// Stand-in for the host API net.minecraft.world.level.saveddata.SavedData; not the host's code.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

/** World-wide data kept by a level's data storage. */
public abstract class SavedData {
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** Marks the data as changed; the stand-in keeps it in memory, so nothing more happens. */
    public void m_77762_() {
    }
}
