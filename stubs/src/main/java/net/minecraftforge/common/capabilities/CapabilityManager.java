// Stand-in for the host API net.minecraftforge.common.capabilities.CapabilityManager; not the host's code.
package net.minecraftforge.common.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Hands out one {@link Capability} per carried type. */
public final class CapabilityManager {
    private static final Map<String, Capability<?>> CAPABILITIES = new ConcurrentHashMap<>();

    private CapabilityManager() {
    }

    public static <T> Capability<T> get(CapabilityToken<T> token) {
        return get(token.getType());
    }

    @SuppressWarnings("unchecked")
    static <T> Capability<T> get(String typeName) {
        return (Capability<T>) CAPABILITIES.computeIfAbsent(typeName, Capability::new);
    }
}
