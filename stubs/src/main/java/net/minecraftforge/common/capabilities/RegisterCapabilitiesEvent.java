// Stand-in for the host API net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent; not the host's code.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;

/** Fired on the mod bus so mods name the types their capabilities carry. */
public class RegisterCapabilitiesEvent extends Event {
    public <T> void register(Class<T> type) {
        CapabilityManager.<T>get(type.getName()).markRegistered();
    }
}
