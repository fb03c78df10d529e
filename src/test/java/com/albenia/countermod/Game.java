package com.albenia.countermod;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Starts the stand-in game as the README's start command does, in the given game folder,
 * types the actions and returns what it printed.
 */
final class Game {
    /**
     * Runs the game in its own JVM with this test's class path, so each run keeps only what it
     * reads back from the folder.
     */
    static String run(Path folder, String... actions) throws IOException, InterruptedException {
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main")
                .directory(folder.toFile()).redirectErrorStream(true).start();
        game.getOutputStream().write((String.join("\n", actions) + "\n").getBytes(StandardCharsets.UTF_8));
        // Closing standard input ends the game's action loop; without it the read below would wait
        // forever.
        game.getOutputStream().close();
        // Drain the output before waitFor, since a full pipe could stop the game from exiting.
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        game.waitFor();
        return out;
    }

    /** The lines that start with the prefix. */
    static List<String> lines(String out, String prefix) {
        return out.lines().filter(l -> l.startsWith(prefix)).toList();
    }

    /** The overlay's and screen's blits and texts. */
    static List<String> draws(String out) {
        return out.lines().filter(l -> l.startsWith("blit") || l.startsWith("text")).toList();
    }

    /**
     * Replaces the player's statistics file with one holding only this death count.
     */
    static void setDeathStatistic(Path folder, int deaths) throws IOException {
        Path stats = folder.resolve("world/stats/player.json");
        Files.createDirectories(stats.getParent());
        Files.writeString(stats, "{\"stats\":{\"minecraft:custom\":{\"minecraft:deaths\":" + deaths + "}}}");
    }

    private Game() {}
}
