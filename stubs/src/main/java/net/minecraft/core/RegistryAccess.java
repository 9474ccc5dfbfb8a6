// Stand-in for the host API net.minecraft.core.RegistryAccess; not the host's code.
package net.minecraft.core;

/** Access to a level's data-driven registries; the stand-in has none, so there is one empty access. */
public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
