/*
 * Runs the game in a new process for each scenario through Game.run and judges the mod only by the
 * lines it prints: registrations, draws, sounds and chat. Each process starts in the test's
 * folder, so state passes between runs only through files left there, such as the client config
 * and the player statistics.
 */
package com.albenia.countermod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Plays each part of the mod in the stand-in game. */
class PlayTest {
    // where the overlay draws the death count at the default position and scale
    private static final String DEATHS_AT = "\" at 21,36 scale 1.0";

    @TempDir
    Path folder;

    @Test
    void modLoadsItsSoundsKeyOverlayAndConfig() throws Exception {
        String out = Game.run(folder);
        assertEquals(10, Game.lines(out, "registered countermod:death_sound_").size());
        assertTrue(out.contains("registered key mapping Open Counter Settings in Counter Mod (key 71)"));
        assertTrue(out.contains("registered overlay countermod:counter_overlay"));
        assertTrue(out.contains("CounterMod common setup"));
        // A run with no actions still writes the client config, and a fresh one holds the style 1
        // that the draw tests below expect.
        assertTrue(Files.readString(folder.resolve("config/countermod-client.toml")).contains("overlayStyle = 1"));
    }

    @Test
    void deathsAreCountedShownAndKept() throws Exception {
        // The count of 2 must hold at all four renders, across the end, the overworld and a
        // relogin.
        String out = Game.run(folder, "login", "die", "respawn", "die", "respawn", "render",
                "dimension the_end", "render", "dimension overworld", "render", "logout", "login", "render");
        assertEquals(4, Game.lines(out, "text \"2" + DEATHS_AT).size());
        // A new process must read the 2 back from the folder.
        assertTrue(Game.run(folder, "login", "render").contains("text \"2" + DEATHS_AT));
    }

    @Test
    void firstLoginTakesTheHigherDeathStatisticOnce() throws Exception {
        Game.setDeathStatistic(folder, 3);
        assertTrue(Game.run(folder, "login", "render").contains("text \"3" + DEATHS_AT));
        // The statistic, now 7, is taken only at the first login, so the count stays 3.
        Game.setDeathStatistic(folder, 7);
        assertTrue(Game.run(folder, "login", "render").contains("text \"3" + DEATHS_AT));
    }

    @Test
    void deathSoundPlaysAsChosen() throws Exception {
        // RulesTest shows that the first click on widget 11 gives OFF and the first on widget 12
        // gives 0%, so the sound starts at Random at full volume. Death one plays a random sound
        // at 1.0 and death two none. Death three comes after two clicks on to Skyrim 2 and three
        // volume clicks to 50%, so it plays at 0.5.
        String out = Game.run(folder, "login", "die", "respawn",
                "key 71", "click 11", "key 256", "die", "respawn",
                "key 71", "click 11", "click 11", "click 12", "click 12", "click 12", "click 14", "die");
        List<String> sounds = Game.lines(out, "sound ");
        assertEquals(2, sounds.size(), out);
        assertTrue(sounds.get(0).matches("sound countermod:death_sound_\\w+ players volume 1.0 pitch 1.0"), sounds.get(0));
        assertEquals("sound countermod:death_sound_skyrim_2 players volume 0.5 pitch 1.0", sounds.get(1));
    }

    @Test
    void overlayDrawsDayDeathsAndTimeUnlessHidden() throws Exception {
        // Only one render's draws appear, key 290 leaving the other empty.
        String out = Game.run(folder, "login", "time 13000", "render", "key 290", "render");
        // At time 13000 the moon shows and the clock reads 19:00, at 1000 ticks an hour from 06:00
        // at 0. Panels stack every 26 pixels (22 high plus 4), with icons 3 in and text at x 21.
        assertEquals(List.of(
                "blit countermod:textures/gui/overlay_style_1.png at 2,2 size 32x22",
                "blit countermod:textures/gui/icon_moon.png at 5,5 size 16x16",
                "text \"1\" at 21,10 scale 1.0",
                "blit countermod:textures/gui/overlay_style_1.png at 2,28 size 32x22",
                "blit countermod:textures/gui/icon_death_style_1.png at 5,31 size 16x16",
                "text \"0" + DEATHS_AT,
                "blit countermod:textures/gui/overlay_large_style_1.png at 2,54 size 56x22",
                "blit countermod:textures/gui/icon_time_style_1.png at 5,57 size 16x16",
                "text \"19:00\" at 21,62 scale 1.0"),
                Game.draws(out));
    }

    @Test
    void settingsAreSavedByCloseAndReadByTheNextRun() throws Exception {
        Game.run(folder, "login", "key 71", "click 1", "click 4", "slide 5 1", "slide 6 0.55",
                "click 8", "click 9", "click 10", "click 14");
        String config = Files.readString(folder.resolve("config/countermod-client.toml"));
        for (String value : List.of("showDays = false", "overlayPosition = \"TOP_RIGHT\"", "overlayScale = 2.5",
                "overlayStyle = 2", "deathIconStyle = 2", "timeIconStyle = 2")) {
            assertTrue(config.contains(value), value);
        }
        // (?s) lets the match span lines, and [^"]* lets other entries come first in the quoted
        // list.
        assertTrue(config.matches("(?s).*positionOffsets = \"[^\"]*TOP_RIGHT:10,0.*"), config);
        // Scale 2.5 grows the 32x22 panel to 80x55 and the 26-pixel step to 65, so panels sit at y
        // 5 and 70. Both panels end at x 471, no days panel is drawn because showDays is false,
        // and the new run's clock shows 06:00.
        assertEquals(List.of(
                "blit countermod:textures/gui/overlay_style_2.png at 391,5 size 80x55",
                "blit countermod:textures/gui/icon_death_style_2.png at 398,12 size 40x40",
                "text \"0\" at 438,22 scale 2.5",
                "blit countermod:textures/gui/overlay_large_style_2.png at 331,70 size 140x55",
                "blit countermod:textures/gui/icon_time_style_2.png at 338,77 size 40x40",
                "text \"06:00\" at 378,87 scale 2.5"),
                Game.draws(Game.run(folder, "login", "render")));
    }

    @Test
    void syncButtonSetsTheCountToTheDeathStatistic() throws Exception {
        Game.run(folder, "login", "die", "respawn");
        Game.setDeathStatistic(folder, 5);
        // The first run already used up the first login, so the 5 reaches the count only through
        // the sync button.
        String out = Game.run(folder, "login", "key 71", "click 13", "render");
        assertTrue(out.contains("chat: Death count synced with your statistics.\nscreen closed\n"), out);
        assertTrue(out.contains("text \"5" + DEATHS_AT));
        // No draw named an absent texture, which GuiGraphics marks with MISSING.
        assertFalse(out.contains("MISSING"));
    }
}
