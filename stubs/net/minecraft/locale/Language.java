// Stand-in of Minecraft 1.20.1, not the game: the en_us texts of the loaded mods.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

public class Language {
    private static final Map<String, String> TEXTS = new HashMap<>();

    public static void load(URL file) throws IOException {
        try (Reader in = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
            JsonParser.parseReader(in).getAsJsonObject().entrySet().forEach(e -> TEXTS.put(e.getKey(), e.getValue().getAsString()));
        }
    }

    /** An unknown key reads as the key, as in the game. */
    public static String get(String key) {
        return TEXTS.getOrDefault(key, key);
    }
}
