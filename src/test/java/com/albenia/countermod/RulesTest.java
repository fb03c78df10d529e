/*
 * Checks the rules under the game-level tests: the offsets text that PositionConfigHelper reads
 * and writes inside this JVM and, through game runs, the sound and volume cycle order and the
 * clock's time boundaries.
 */
package com.albenia.countermod;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import com.albenia.countermod.config.CounterCapability.OverlayPosition;
import com.albenia.countermod.config.CounterConfig;
import com.albenia.countermod.config.PositionConfigHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules that the mod's parts rest on. */
class RulesTest {
    @TempDir
    Path folder;

    @Test
    void positionOffsetsParseSaveAndRejectMalformed() {
        // Entries are POSITION:x,y joined by semicolons; a position not listed reads as 0,0.
        CounterConfig.CLIENT.positionOffsets.set("TOP_RIGHT:10,-5;MIDDLE_LEFT:0,7");
        PositionConfigHelper.loadOffsets();
        assertArrayEquals(new int[]{10, -5}, PositionConfigHelper.getOffset(OverlayPosition.TOP_RIGHT));
        assertArrayEquals(new int[]{0, 0}, PositionConfigHelper.getOffset(OverlayPosition.TOP_LEFT));
        PositionConfigHelper.setOffset(OverlayPosition.TOP_LEFT, 3, 4);
        // The TOP_LEFT offset set here survives a save and reload, and MIDDLE_LEFT keeps the value
        // from the earlier load.
        PositionConfigHelper.saveOffsets();
        PositionConfigHelper.loadOffsets();
        assertArrayEquals(new int[]{3, 4}, PositionConfigHelper.getOffset(OverlayPosition.TOP_LEFT));
        assertArrayEquals(new int[]{0, 7}, PositionConfigHelper.getOffset(OverlayPosition.MIDDLE_LEFT));

        // A dangling entry, a missing y, a non-number and an unknown name each leave TOP_RIGHT at
        // 0,0, even in the first string, so one bad entry drops the whole text.
        for (String malformed : List.of("TOP_RIGHT:10,-5;MIDDLE", "TOP_RIGHT:10", "TOP_RIGHT:a,1", "NOWHERE:1,1")) {
            CounterConfig.CLIENT.positionOffsets.set(malformed);
            PositionConfigHelper.loadOffsets();
            assertArrayEquals(new int[]{0, 0}, PositionConfigHelper.getOffset(OverlayPosition.TOP_RIGHT), malformed);
        }
        // Saving after the last rejected load gives an empty text, so the 3,4 on TOP_LEFT was
        // cleared too and zero offsets are not written.
        PositionConfigHelper.saveOffsets();
        assertEquals("", CounterConfig.CLIENT.positionOffsets.get());
    }

    @Test
    void deathSoundAndVolumeCycleThroughEveryChoice() throws Exception {
        String[] actions = new String[2 + 12 + 5];
        actions[0] = "login";
        actions[1] = "key 71";
        for (int i = 0; i < 12; i++) actions[2 + i] = "click 11";
        for (int i = 0; i < 5; i++) actions[14 + i] = "click 12";
        // Each click prints its widget's new label, and the first click already moves off the
        // starting choice, so twelve sound clicks end back at Random and five volume clicks end at
        // 100%.
        List<String> labels = Game.lines(Game.run(folder, actions), "[1");
        assertEquals(List.of("OFF", "Skyrim 1", "Skyrim 2", "Skyrim 3", "Skyrim 4", "Skyrim 5", "Skyrim 6", "Skyrim 7",
                "Dark souls", "Elden ring", "The witcher 3", "Random"),
                labels.subList(0, 12).stream().map(l -> l.substring("[11] Death Sound: ".length())).toList());
        assertEquals(List.of("0%", "25%", "50%", "75%", "100%"),
                labels.subList(12, 17).stream().map(l -> l.substring("[12] Death Sound Volume: ".length())).toList());
    }

    @Test
    void clockDayAndDayIconChangeAtTheirBoundaries() throws Exception {
        // At 1000 ticks an hour with 0 at 06:00, 9999 reads 15:59, 18000 wraps to 00:00 and 24000
        // returns to 06:00. The sun shows below 10000 and from 23500, sunset up to 12499 and the
        // moon between, and the day turns 2 at 24000.
        long[] times = {0, 9999, 10000, 12499, 12500, 18000, 23499, 23500, 23999, 24000};
        String[] actions = new String[1 + 2 * times.length];
        actions[0] = "login";
        for (int i = 0; i < times.length; i++) {
            actions[1 + 2 * i] = "time " + times[i];
            actions[2 + 2 * i] = "render";
        }
        String out = Game.run(folder, actions);
        assertEquals(List.of("sun", "sun", "sunset", "sunset", "moon", "moon", "moon", "sun", "sun", "sun"),
                out.lines().filter(l -> l.matches("blit .*/icon_(sun|sunset|moon)\\.png.*"))
                        .map(l -> l.replaceAll(".*/icon_(\\w+)\\.png.*", "$1")).toList());
        assertEquals(List.of("06:00", "15:59", "16:00", "18:29", "18:30", "00:00", "05:29", "05:30", "05:59", "06:00"),
                out.lines().filter(l -> l.matches("text \"\\d\\d:\\d\\d\".*")).map(l -> l.substring(6, 11)).toList());
        // The day text is the one at 21,10, and only its first digit is kept.
        assertEquals(List.of("1", "1", "1", "1", "1", "1", "1", "1", "1", "2"),
                out.lines().filter(l -> l.endsWith(" at 21,10 scale 1.0")).map(l -> l.substring(6, 7)).toList());
    }
}
