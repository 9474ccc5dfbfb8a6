// Stand-in for the host API net.minecraft.client.OptionInstance; not the host's code.
package net.minecraft.client;

/** One game option value. */
public class OptionInstance<T> {

    private final T value;

    public OptionInstance(T value) {
        this.value = value;
    }

    public T m_231551_() {
        return value;
    }
}
