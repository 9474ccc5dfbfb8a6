// Stand-in for the host API net.minecraftforge.common.capabilities.CapabilityToken; not the host's code.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Made as an anonymous subclass, {@code new CapabilityToken<Foo>() { }}, so that Foo can be read back. */
public abstract class CapabilityToken<T> {
    /** The name of T. */
    String getType() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType p)) {
            throw new IllegalStateException("CapabilityToken must be made as an anonymous subclass with its type");
        }
        Type arg = p.getActualTypeArguments()[0];
        Type raw = arg instanceof ParameterizedType pa ? pa.getRawType() : arg;
        if (!(raw instanceof Class<?> c)) {
            throw new IllegalStateException("CapabilityToken type is not a class: " + arg);
        }
        return c.getName();
    }
}
