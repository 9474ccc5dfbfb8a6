// Stand-in for the host API net.minecraft.world.level.storage.DimensionDataStorage; not the host's code.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** Saved data by name, kept in memory for the life of the server. */
public class DimensionDataStorage {
    private final Map<String, SavedData> data = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        return (T) data.computeIfAbsent(name, k -> factory.get());
    }
}
