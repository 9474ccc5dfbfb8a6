// Stand-in for the host API net.minecraftforge.registries.IForgeRegistry; not the host's code.
package net.minecraftforge.registries;

import java.util.Collection;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Values of one kind by their ids, in registration order. */
public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    /** Adds a value; an id or a value may be registered only once. */
    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    @Nullable
    V getValue(ResourceLocation key);

    @Nullable
    ResourceLocation getKey(V value);

    Collection<V> getValues();
}
