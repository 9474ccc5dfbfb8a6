// Stand-in for the host API net.minecraftforge.client.event.ClientPlayerNetworkEvent; not the host's code.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/** The local player joining or leaving a world. */
public class ClientPlayerNetworkEvent extends Event {

    public static class LoggingIn extends ClientPlayerNetworkEvent {
    }

    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
