// Stand-in for Minecraft's Language: the English names that translatable components show,
// read by the launcher from each mod's assets/<modid>/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> NAMES = new HashMap<>();

    private Language() {}

    /** Reads a namespace's English lang file; false when it has none. */
    public static boolean load(String namespace) {
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return false;
            Map<String, String> read = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType());
            NAMES.putAll(read);
            return true;
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    public static boolean has(String key) { return NAMES.containsKey(key); }

    /** The English name, or the key itself when there is none, as the game shows it. */
    public static String getOrDefault(String key) { return NAMES.getOrDefault(key, key); }
}
