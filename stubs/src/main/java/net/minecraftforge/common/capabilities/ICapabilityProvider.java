// Stand-in for the host API net.minecraftforge.common.capabilities.ICapabilityProvider; not the host's code.
package net.minecraftforge.common.capabilities;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Direction;
import net.minecraftforge.common.util.LazyOptional;

/** Something that may carry capabilities. */
public interface ICapabilityProvider {
    /** The capability's instance, or empty when this provider does not carry it (on that side). */
    <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side);

    default <T> LazyOptional<T> getCapability(Capability<T> cap) {
        return getCapability(cap, null);
    }
}
