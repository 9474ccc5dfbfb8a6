// Stand-in for the host API net.minecraft.server.packs.resources.ResourceManager; not the host's code.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jetbrains.annotations.Nullable;

/** The files on the class path (directories and jars), standing in for the game's resource and data packs. */
public final class ResourceManager {
    private static final ClassLoader LOADER = ResourceManager.class.getClassLoader();

    private ResourceManager() {
    }

    /** Paths of every file under {@code folder} in every class path root, each once, in class path order. */
    public static Set<String> listResources(String folder) {
        Set<String> names = new LinkedHashSet<>();
        try {
            for (URL root : Collections.list(LOADER.getResources(folder))) {
                if (root.getProtocol().equals("jar")) {
                    ((JarURLConnection) root.openConnection()).getJarFile().stream()
                            .filter(e -> !e.isDirectory() && e.getName().startsWith(folder + "/"))
                            .forEach(e -> names.add(e.getName()));
                } else {
                    Path dir = Path.of(root.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(Files::isRegularFile)
                                .forEach(f -> names.add(folder + "/" + dir.relativize(f).toString().replace('\\', '/')));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    /** The first class path file with this path. */
    public static InputStream open(String path) {
        return LOADER.getResourceAsStream(path);
    }

    /** The first class path file with this path, read as a JSON object; null when there is none. */
    @Nullable
    public static JsonObject readJson(String path) {
        InputStream in = open(path);
        if (in == null) {
            return null;
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
