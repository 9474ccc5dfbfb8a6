// Stand-in for the host API net.minecraftforge.eventbus.api.GenericEvent; not the host's code.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Type;

/** An event about one kind of object; listeners declared as {@code Foo<Bar>} only see the {@code Bar} ones. */
public class GenericEvent<T> extends Event {
    private final Class<T> type;

    public GenericEvent(Class<T> type) {
        this.type = type;
    }

    public Type getGenericType() {
        return type;
    }
}
