// Stand-in of Minecraft 1.20.1, not the game: a player's statistics, kept in the game's JSON form
// {"stats":{"minecraft:custom":{"minecraft:deaths":N}}}.
package net.minecraft.stats;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ServerStatsCounter {
    private final JsonObject stats;

    private ServerStatsCounter(JsonObject stats) {
        this.stats = stats;
    }

    public int m_13015_(Stat<?> stat) {
        JsonObject group = stats.getAsJsonObject(stat.type().name);
        JsonElement value = group == null ? null : group.get(stat.value().toString());
        return value == null ? 0 : value.getAsInt();
    }

    public void increment(Stat<?> stat) {
        if (!stats.has(stat.type().name)) stats.add(stat.type().name, new JsonObject());
        stats.getAsJsonObject(stat.type().name).addProperty(stat.value().toString(), m_13015_(stat) + 1);
    }

    public static ServerStatsCounter load(Path file) throws IOException {
        if (!Files.exists(file)) return new ServerStatsCounter(new JsonObject());
        return new ServerStatsCounter(JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("stats"));
    }

    public void save(Path file) throws IOException {
        // Writes only the stats object, while the game's file also holds a DataVersion entry.
        JsonObject root = new JsonObject();
        root.add("stats", stats);
        Files.createDirectories(file.getParent());
        Files.writeString(file, root.toString());
    }
}
