// Stand-in for the host API net.minecraftforge.common.util.INBTSerializable; not the host's code.
package net.minecraftforge.common.util;

import net.minecraft.nbt.Tag;

/** Data that saves itself to a tag and loads back from one. */
public interface INBTSerializable<T extends Tag> {
    T serializeNBT();

    void deserializeNBT(T nbt);
}
