/*
 * Keeps per-position X,Y overlay offsets in a static map and converts them to and from the
 * semicolon-separated string in the positionOffsets config entry. setOffset changes only the map,
 * so saveOffsets must run before the change reaches the config. loadOffsets replaces the map with
 * what the config holds.
 */
package com.albenia.countermod.config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class PositionConfigHelper {

    private static final Map<CounterCapability.OverlayPosition, int[]> offsetMap = new HashMap<>();

    /**
     * Loads the offset strings from the config file into the in-memory map.
     */
    public static void loadOffsets() {
        // Clearing first means positions absent from the string fall back to 0,0 in getOffset.
        offsetMap.clear();
        String rawOffsets = CounterConfig.CLIENT.positionOffsets.get();
        if (rawOffsets == null || rawOffsets.isEmpty()) return;

        // Any malformed pair, such as one without a colon, an unknown position name or a
        // non-numeric coordinate, throws, and the whole map is then cleared, not just that entry.
        // A repeated position keeps its last value.
        try {
            Arrays.stream(rawOffsets.split(";"))
                    .forEach(pair -> {
                        String[] parts = pair.split(":");
                        String[] coords = parts[1].split(",");
                        CounterCapability.OverlayPosition pos = CounterCapability.OverlayPosition.valueOf(parts[0]);
                        int x = Integer.parseInt(coords[0]);
                        int y = Integer.parseInt(coords[1]);
                        offsetMap.put(pos, new int[]{x, y});
                    });
        } catch (Exception e) {
            System.err.println("Failed to parse position offsets, resetting to default. Error: " + e.getMessage());
            offsetMap.clear();
        }
    }

    /**
     * Saves the in-memory offset map to the config file string format.
     */
    public static void saveOffsets() {
        if (offsetMap.isEmpty()) {
            CounterConfig.CLIENT.positionOffsets.set("");
            return;
        }

        // HashMap iteration order decides the order of entries in the written string.
        String rawOffsets = offsetMap.entrySet().stream()
                .map(entry -> entry.getKey().name() + ":" + entry.getValue()[0] + "," + entry.getValue()[1])
                .collect(Collectors.joining(";"));
        CounterConfig.CLIENT.positionOffsets.set(rawOffsets);
    }

    public static int[] getOffset(CounterCapability.OverlayPosition position) {
        return offsetMap.getOrDefault(position, new int[]{0, 0});
    }

    public static void setOffset(CounterCapability.OverlayPosition position, int x, int y) {
        offsetMap.put(position, new int[]{x, y});
    }
}
