/*
 * Builds the client-side Forge config spec once in a static initializer and keeps both the spec
 * and the typed value holders created with it. Client's constructor defines every entry while the
 * builder walks nested sections, so each value lives under client.visibility or client.appearance.
 * Other code reads and writes settings through CLIENT, and PositionConfigHelper stores its
 * per-position offsets in the positionOffsets string.
 */
package com.albenia.countermod.config;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class CounterConfig {

    public static final ForgeConfigSpec CLIENT_SPEC;
    public static final Client CLIENT;

    static {
        // configure runs the Client constructor against a fresh builder and returns the holder
        // object paired with the finished spec, so CLIENT and CLIENT_SPEC describe the same
        // entries.
        final Pair<Client, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder().configure(Client::new);
        CLIENT_SPEC = specPair.getRight();
        CLIENT = specPair.getLeft();
    }

    public static class Client {
        // Visibility
        public final ForgeConfigSpec.BooleanValue showOverlay;
        public final ForgeConfigSpec.BooleanValue showDays;
        public final ForgeConfigSpec.BooleanValue showDeaths;
        public final ForgeConfigSpec.BooleanValue showTime;

        // Appearance
        public final ForgeConfigSpec.EnumValue<CounterCapability.OverlayPosition> overlayPosition;
        public final ForgeConfigSpec.DoubleValue overlayScale;
        public final ForgeConfigSpec.ConfigValue<String> positionOffsets;
        public final ForgeConfigSpec.IntValue overlayStyle;
        public final ForgeConfigSpec.IntValue deathIconStyle;
        public final ForgeConfigSpec.IntValue timeIconStyle;

        Client(ForgeConfigSpec.Builder builder) {
            // Every push is matched by a pop below; dropping one would nest the following entries
            // under the wrong section path.
            builder.comment("Counter Mod Client Settings").push("client");

            // Visibility settings
            builder.push("visibility");
            showOverlay = builder.comment("Show the counter overlay?")
                    .define("showOverlay", true);
            showDays = builder.comment("Show the days counter?")
                    .define("showDays", true);
            showDeaths = builder.comment("Show the deaths counter?")
                    .define("showDeaths", true);
            showTime = builder.comment("Show the time counter?")
                    .define("showTime", true);
            builder.pop();

            // Appearance settings
            builder.push("appearance");
            overlayPosition = builder.comment("Position of the overlay on the screen.")
                    .defineEnum("overlayPosition", CounterCapability.OverlayPosition.TOP_LEFT);
            overlayScale = builder.comment("Scale of the overlay. (0.5 = 50%, 1.0 = 100%, 1.5 = 150%)")
                    .defineInRange("overlayScale", 1.0, 0.25, 2.5);
            // Stored as one string of entries like TOP_LEFT:5,-3;MIDDLE_RIGHT:0,10, which
            // PositionConfigHelper parses and rebuilds; an empty string means no custom offsets.
            positionOffsets = builder.comment("Custom X,Y offsets for each overlay position.")
                    .define("positionOffsets", "");
            // The bounds passed to defineInRange, not the comment text, are what the spec
            // enforces.
            overlayStyle = builder.comment("Style of the overlay background. (Range: 1-7)")
                    .defineInRange("overlayStyle", 1, 1, 7);
            deathIconStyle = builder.comment("Style of the death icon. (Range: 1-13)")
                    .defineInRange("deathIconStyle", 1, 1, 13);
            timeIconStyle = builder.comment("Style of the time icon. (Range: 1-3)")
                    .defineInRange("timeIconStyle", 1, 1, 3);
            builder.pop();

            builder.pop();
        }
    }
}
