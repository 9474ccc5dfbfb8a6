// Stand-in for the host API net.minecraft.world.item.crafting.Ingredient; not the host's code.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

/** One slot of a recipe: the stacks that fit it (none for an empty slot). */
public class Ingredient {
    public static final Ingredient EMPTY = new Ingredient(new ItemStack[0]);

    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) {
        this.items = items;
    }

    public static Ingredient of(ItemStack... items) {
        return items.length == 0 ? EMPTY : new Ingredient(items.clone());
    }

    public ItemStack[] m_43908_() {
        return items;
    }
}
