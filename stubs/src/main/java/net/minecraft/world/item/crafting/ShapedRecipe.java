// Stand-in for the host API net.minecraft.world.item.crafting.ShapedRecipe; not the host's code.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

/** A crafting recipe with a pattern: width x height ingredients, row by row, and a result. */
public class ShapedRecipe implements Recipe<Object> {
    private final int width;
    private final int height;
    private final List<Ingredient> ingredients;
    private final ItemStack result;

    public ShapedRecipe(int width, int height, List<Ingredient> ingredients, ItemStack result) {
        if (ingredients.size() != width * height) {
            throw new IllegalArgumentException(ingredients.size()
                    + " ingredients for a " + width + "x" + height + " pattern");
        }
        this.width = width;
        this.height = height;
        this.ingredients = List.copyOf(ingredients);
        this.result = result;
    }

    public int m_44220_() {
        return width;
    }

    public int m_44221_() {
        return height;
    }

    @Override
    public List<Ingredient> m_7527_() {
        return ingredients;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return result;
    }
}
