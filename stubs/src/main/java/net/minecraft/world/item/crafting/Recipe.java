// Stand-in for the host API net.minecraft.world.item.crafting.Recipe; not the host's code.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

/** A recipe over an input of type C. */
public interface Recipe<C> {
    /** What the recipe makes. */
    ItemStack m_8043_(RegistryAccess registryAccess);

    List<Ingredient> m_7527_();
}
