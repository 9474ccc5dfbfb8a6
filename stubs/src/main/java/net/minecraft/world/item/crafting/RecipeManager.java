// Stand-in for the host API net.minecraft.world.item.crafting.RecipeManager; not the host's code.
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.resources.ResourceLocation;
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

    /** Reads every recipe file the class loader can see. */
    public void loadFromClassPath(ClassLoader loader) {
        Map<ResourceLocation, JsonObject> found = new LinkedHashMap<>();
        try {
            Enumeration<URL> roots = loader.getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    readDirectory(Paths.get(root.toURI()).getParent(), found);
                } else if ("jar".equals(root.getProtocol())) {
                    readJar(((JarURLConnection) root.openConnection()).getJarFile(), found);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list recipes on the class path", e);
        }
        found.forEach((id, json) -> {
            try {
                Recipe<?> recipe = parse(json);
                if (recipe != null) {
                    recipes.put(id, recipe);
                }
            } catch (RuntimeException e) {
                LOGGER.warn("Skipping recipe {}: {}", id, e.getMessage());
            }
        });
    }

    private static void readDirectory(Path base, Map<ResourceLocation, JsonObject> found) throws IOException {
        try (Stream<Path> files = Files.walk(base.resolve("data"))) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String name = base.relativize(file).toString().replace('\\', '/');
                try (InputStream in = Files.newInputStream(file)) {
                    accept(name, in, found);
                }
            }
        }
    }

    private static void readJar(JarFile jar, Map<ResourceLocation, JsonObject> found) throws IOException {
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            if (!entry.isDirectory()) {
                try (InputStream in = jar.getInputStream(entry)) {
                    accept(entry.getName(), in, found);
                }
            }
        }
    }

    private static void accept(String name, InputStream in, Map<ResourceLocation, JsonObject> found) throws IOException {
        Matcher m = ENTRY.matcher(name);
        if (!m.matches()) {
            return;
        }
        ResourceLocation id = new ResourceLocation(m.group(1), m.group(2));
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            found.putIfAbsent(id, JsonParser.parseReader(reader).getAsJsonObject());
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
