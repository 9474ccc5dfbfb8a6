// Stand-in for the host API net.minecraftforge.common.capabilities.Capability; not the host's code.
package net.minecraftforge.common.capabilities;

/** A kind of data an object can carry; one instance per type, got from {@link CapabilityManager#get}. */
public final class Capability<T> {
    private final String name;
    private boolean registered;

    Capability(String name) {
        this.name = name;
    }

    void markRegistered() {
        registered = true;
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
