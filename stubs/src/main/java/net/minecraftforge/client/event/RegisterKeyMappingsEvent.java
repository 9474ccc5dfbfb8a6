// Stand-in for the host API net.minecraftforge.client.event.RegisterKeyMappingsEvent; not the host's code.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

/** Mod bus: key mappings join the game's bindings (the options' list). */
public class RegisterKeyMappingsEvent extends Event {

    private final List<KeyMapping> mappings;

    public RegisterKeyMappingsEvent(List<KeyMapping> mappings) {
        this.mappings = mappings;
    }

    public void register(KeyMapping mapping) {
        mappings.add(mapping);
    }
}
