// Stand-in for the host API net.minecraftforge.registries.RegistryObject; not the host's code.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** A handle on a value a {@link DeferredRegister} makes during the registration pass. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    void set(T value) {
        this.value = value;
    }

    /** The registered value; throws before the registration pass has made it. */
    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return value;
    }
}
