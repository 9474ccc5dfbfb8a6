// Stand-in for the host API net.minecraftforge.event.AttachCapabilitiesEvent; not the host's code.
package net.minecraftforge.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.eventbus.api.GenericEvent;

/**
 * Fired when an object that can carry capabilities is made; listeners attach providers to it. The
 * generic type is the object's base kind (e.g. Entity), so only listeners for that kind see it.
 */
public class AttachCapabilitiesEvent<T> extends GenericEvent<T> {
    private final T object;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();

    public AttachCapabilitiesEvent(Class<T> type, T object) {
        super(type);
        this.object = object;
    }

    public T getObject() {
        return object;
    }

    public void addCapability(ResourceLocation key, ICapabilityProvider provider) {
        if (capabilities.containsKey(key)) {
            throw new IllegalStateException("Duplicate capability key: " + key + " " + provider);
        }
        capabilities.put(key, provider);
    }

    /** The providers attached so far, by key, in attachment order. */
    public Map<ResourceLocation, ICapabilityProvider> getCapabilities() {
        return Collections.unmodifiableMap(capabilities);
    }
}
