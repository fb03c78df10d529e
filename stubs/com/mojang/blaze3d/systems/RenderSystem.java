// Stand-in of Minecraft 1.20.1, not the game: the real one only sets GPU state, which the stand-in has none of.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableBlend() {}
    public static void disableBlend() {}
}
