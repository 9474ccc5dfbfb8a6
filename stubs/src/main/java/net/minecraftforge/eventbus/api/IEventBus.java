// Stand-in for the host API net.minecraftforge.eventbus.api.IEventBus; not the host's code.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /**
     * A {@link Class} registers its static {@link SubscribeEvent} methods, any other object its
     * instance ones.
     */
    void register(Object target);

    /** The event type is read from the consumer's declared parameter where it can be. */
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer);

    /** Delivers the event to its listeners in registration order; returns true when it ended cancelled. */
    boolean post(Event event);
}
