// Stand-in for the host API net.minecraft.network.chat.Language; not the host's code.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;

import net.minecraft.server.packs.resources.ResourceManager;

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
        for (String name : ResourceManager.listResources("assets")) {
            if (name.matches("assets/[^/]+/lang/en_us\\.json")) {
                for (Map.Entry<String, JsonElement> e : ResourceManager.readJson(name).entrySet()) {
                    map.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
        strings = map;
        return map;
    }
}
