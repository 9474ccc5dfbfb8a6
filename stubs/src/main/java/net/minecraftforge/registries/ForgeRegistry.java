// Stand-in for the host API net.minecraftforge.registries.ForgeRegistry; not the host's code.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry kept in two maps: id to value and value to id. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Runnable bootstrap;
    /**
     * Entries get no numeric ids here, unlike Forge's ForgeRegistry, which gives each entry an int
     * id and syncs those ids to clients.
     */
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private boolean bootstrapped;

    /** {@code bootstrap} runs once before the first lookup (it loads the vanilla values). */
    ForgeRegistry(ResourceKey<Registry<V>> key, Runnable bootstrap) {
        this.key = key;
        this.bootstrap = bootstrap;
    }

    private void bootstrap() {
        if (!bootstrapped) {
            bootstrapped = true;
            bootstrap.run();
        }
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public void register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate id " + id + " in registry " + key.m_135782_());
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Value " + value + " is already registered as " + byValue.get(value));
        }
        byId.put(id, value);
        byValue.put(value, id);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        bootstrap();
        return byId.containsKey(id);
    }

    @Override
    @Nullable
    public V getValue(ResourceLocation id) {
        bootstrap();
        return byId.get(id);
    }

    @Override
    @Nullable
    public ResourceLocation getKey(V value) {
        bootstrap();
        return byValue.get(value);
    }

    @Override
    public Collection<V> getValues() {
        bootstrap();
        return Collections.unmodifiableCollection(byId.values());
    }
}
