// Stand-in for the host API net.minecraftforge.registries.GameData; not the host's code.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/** Holds every registry by name and runs the registration pass. */
public final class GameData {
    private static final Map<ResourceLocation, ForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();

    private GameData() {
    }

    /** The registry with this key, made empty on first request. */
    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> getRegistry(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) REGISTRIES.computeIfAbsent(key.m_135782_(),
                name -> new ForgeRegistry<>(ResourceKey.createRegistryKey(name), () -> { }));
    }

    /** Makes a registry whose {@code bootstrap} runs before its first lookup. */
    static <V> ForgeRegistry<V> makeRegistry(String name, Runnable bootstrap) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        ForgeRegistry<V> registry = new ForgeRegistry<>(ResourceKey.createRegistryKey(id), bootstrap);
        synchronized (GameData.class) {
            if (REGISTRIES.putIfAbsent(id, registry) != null) {
                throw new IllegalStateException("Registry " + id + " made twice");
            }
        }
        return registry;
    }

    /**
     * The registration pass: one {@link RegisterEvent} per registry on the mod bus, blocks first, then
     * items, then the rest in the order they were made.
     */
    public static void postRegisterEvents(IEventBus modBus) {
        List<ForgeRegistry<?>> order = new ArrayList<>();
        order.add((ForgeRegistry<?>) ForgeRegistries.BLOCKS);
        order.add((ForgeRegistry<?>) ForgeRegistries.ITEMS);
        synchronized (GameData.class) {
            for (ForgeRegistry<?> registry : REGISTRIES.values()) {
                if (!order.contains(registry)) {
                    order.add(registry);
                }
            }
        }
        for (ForgeRegistry<?> registry : order) {
            modBus.post(new RegisterEvent(registry.getRegistryKey()));
        }
    }
}
