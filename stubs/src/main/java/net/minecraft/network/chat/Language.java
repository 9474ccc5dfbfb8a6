// Stand-in for the host API net.minecraft.network.chat.Language; not the host's code.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * English strings of every namespace: all {@code assets/<namespace>/lang/en_us.json} found on
 * the class path, read once with gson. A key without a string stands for itself.
 */
final class Language {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private static Map<String, String> strings;

    private Language() {
    }

    static String get(String key) {
        return load().getOrDefault(key, key);
    }

    /** The translated format with {@code %s}, {@code %n$s} and {@code %%} filled from the arguments. */
    static String format(String key, Object[] args) {
        String format = get(key);
        Matcher m = FORMAT.matcher(format);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        int last = 0;
        while (m.find()) {
            sb.append(format, last, m.start());
            last = m.end();
            if (m.group(2).equals("%")) {
                sb.append('%');
                continue;
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (index < 0 || index >= args.length) return format;
            Object arg = args[index];
            sb.append(arg instanceof FormattedText text ? text.getString() : String.valueOf(arg));
        }
        return sb.append(format.substring(last)).toString();
    }

    private static synchronized Map<String, String> load() {
        if (strings != null) return strings;
        Map<String, String> map = new HashMap<>();
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("file")) {
                    try (Stream<Path> namespaces = Files.list(Paths.get(root.toURI()))) {
                        for (Path ns : (Iterable<Path>) namespaces::iterator) {
                            Path file = ns.resolve("lang/en_us.json");
                            if (Files.isRegularFile(file)) {
                                try (InputStream in = Files.newInputStream(file)) {
                                    read(in, map);
                                }
                            }
                        }
                    }
                } else if (root.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (JarEntry entry : (Iterable<JarEntry>) jar.stream()::iterator) {
                        if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                read(in, map);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        strings = map;
        return map;
    }

    private static void read(InputStream in, Map<String, String> map) {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            map.put(e.getKey(), e.getValue().getAsString());
        }
    }
}
