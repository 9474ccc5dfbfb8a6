// Stand-in for the host API net.minecraft.world.item.crafting.RecipeManager; not the host's code.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The recipes by id, read from {@code data/<namespace>/recipes/<path>.json} on the class path
 * (directories and jars). Only {@code minecraft:crafting_shaped} is understood; other types and
 * recipes naming unknown items are skipped with a warning.
 */
public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private static final Pattern ENTRY = Pattern.compile("data/([a-z0-9_.-]+)/recipes/([a-z0-9_./-]+)\\.json");

    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
        return Optional.ofNullable(recipes.get(id));
    }

    /** Reads every recipe file on the class path; recipes that cannot be read are skipped with a warning. */
    public void loadFromClassPath() {
        for (String name : ResourceManager.listResources("data")) {
            Matcher m = ENTRY.matcher(name);
            if (!m.matches()) {
                continue;
            }
            ResourceLocation id = new ResourceLocation(m.group(1), m.group(2));
            try {
                recipes.put(id, parse(ResourceManager.readJson(name)));
            } catch (RuntimeException e) {
                LOGGER.warn("Skipping recipe {}: {}", id, e.getMessage());
            }
        }
    }

    private static Recipe<?> parse(JsonObject json) {
        String type = json.get("type").getAsString();
        if (!"minecraft:crafting_shaped".equals(type)) {
            throw new IllegalArgumentException("unsupported type " + type);
        }
        JsonArray pattern = json.getAsJsonArray("pattern");
        JsonObject key = json.getAsJsonObject("key");
        int height = pattern.size();
        int width = pattern.get(0).getAsString().length();
        List<Ingredient> ingredients = new ArrayList<>();
        // Unlike the game, the pattern is not trimmed of blank edge rows or columns, its size is
        // not capped, and key symbols the pattern never uses raise no error.
        for (JsonElement rowElement : pattern) {
            String row = rowElement.getAsString();
            if (row.length() != width) {
                throw new IllegalArgumentException("pattern rows differ in width");
            }
            for (char c : row.toCharArray()) {
                if (c == ' ') {
                    ingredients.add(Ingredient.EMPTY);
                } else if (key.has(String.valueOf(c))) {
                    ingredients.add(ingredient(key.get(String.valueOf(c))));
                } else {
                    throw new IllegalArgumentException("pattern symbol '" + c + "' is not in the key");
                }
            }
        }
        JsonObject result = json.getAsJsonObject("result");
        int count = result.has("count") ? result.get("count").getAsInt() : 1;
        return new ShapedRecipe(width, height, ingredients, new ItemStack(item(result), count));
    }

    /** An ingredient: one {"item": id} object or an array of them. */
    private static Ingredient ingredient(JsonElement json) {
        List<ItemStack> stacks = new ArrayList<>();
        if (json.isJsonArray()) {
            for (JsonElement option : json.getAsJsonArray()) {
                stacks.add(new ItemStack(item(option.getAsJsonObject())));
            }
        } else {
            stacks.add(new ItemStack(item(json.getAsJsonObject())));
        }
        return Ingredient.of(stacks.toArray(new ItemStack[0]));
    }

    /**
     * The game also accepts tag ingredients; here any object without an item field makes the whole
     * recipe be skipped.
     */
    private static Item item(JsonObject json) {
        if (!json.has("item")) {
            throw new IllegalArgumentException("only item ingredients are supported: " + json);
        }
        String id = json.get("item").getAsString();
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) {
            throw new IllegalArgumentException("unknown item " + id);
        }
        return item;
    }
}
