// Stand-in of Minecraft 1.20.1, not the game.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public class Stats {
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>("minecraft:custom");
    public static final ResourceLocation f_12935_ = ResourceLocation.fromNamespaceAndPath("minecraft", "deaths");
}
