// Stand-in for the host API net.minecraftforge.eventbus.EventBus; not the host's code.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** A plain synchronous event bus. */
public class EventBus implements IEventBus {

    /** One listener: the event class it takes, the generic type it is limited to (or null), the call. */
    private record Listener(Class<?> eventType, Type genericType, Consumer<Event> call, boolean typeKnown) {
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        int found = 0;
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)
                    || Modifier.isStatic(method.getModifiers()) != statics) {
                continue;
            }
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Listener " + method + " must take exactly one Event");
            }
            method.setAccessible(true);
            Type generic = null;
            Type param = method.getGenericParameterTypes()[0];
            if (GenericEvent.class.isAssignableFrom(method.getParameterTypes()[0]) && param instanceof ParameterizedType p) {
                Type arg = p.getActualTypeArguments()[0];
                generic = arg instanceof ParameterizedType pa ? pa.getRawType() : arg;
            }
            Object receiver = statics ? null : target;
            // The priority and receiveCanceled settings on @SubscribeEvent are not read here, so
            // listeners run in registration order, whereas the real bus orders them by priority.
            listeners.add(new Listener(method.getParameterTypes()[0], generic, event -> invoke(method, receiver, event), true));
            found++;
        }
        if (found == 0) {
            throw new IllegalArgumentException(type.getName() + " has no " + (statics ? "static" : "instance")
                    + " @SubscribeEvent methods");
        }
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) {
                throw re;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> type = declaredEventType(consumer.getClass());
        listeners.add(new Listener(type == null ? Event.class : type, null, (Consumer<Event>) consumer, type != null));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new Listener(eventType, null, (Consumer<Event>) consumer, true));
    }

    /** The T of a class implementing Consumer&lt;T&gt;; null for lambdas, whose type is erased. */
    private static Class<?> declaredEventType(Class<?> type) {
        for (Type itf : type.getGenericInterfaces()) {
            if (itf instanceof ParameterizedType p && p.getRawType() == Consumer.class
                    && p.getActualTypeArguments()[0] instanceof Class<?> c && Event.class.isAssignableFrom(c)) {
                return c;
            }
        }
        return null;
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            // A cancellation ends the whole post here, while the real bus still calls listeners
            // that asked to receive cancelled events.
            if (event.isCanceled()) {
                break;
            }
            if (!listener.eventType().isInstance(event)) {
                continue;
            }
            if (listener.genericType() != null
                    && !(event instanceof GenericEvent<?> g && g.getGenericType() == listener.genericType())) {
                continue;
            }
            if (listener.typeKnown()) {
                listener.call().accept(event);
            } else {
                // A lambda whose event type could not be read is tried on every event, and a cast
                // failure at its entry counts as a mismatch; the real bus resolves a lambda's
                // event type when the listener is added.
                callUntyped(listener, event);
            }
        }
        return event.isCanceled();
    }

    /**
     * A lambda listener whose parameter type could not be read: it is offered every event, and the
     * cast the lambda itself makes on entry tells which ones are not its type.
     */
    private static void callUntyped(Listener listener, Event event) {
        try {
            listener.call().accept(event);
        } catch (ClassCastException e) {
            // The lambda's own frame is hidden from traces unless the JVM shows hidden frames.
            StackTraceElement[] trace = e.getStackTrace();
            boolean atEntry = trace.length > 0
                    && (trace[0].getClassName().equals(listener.call().getClass().getName())
                    || trace[0].getClassName().equals(EventBus.class.getName())
                    && trace[0].getMethodName().equals("callUntyped"));
            if (!atEntry) {
                throw e;
            }
        }
    }
}
