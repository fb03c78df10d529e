// Stand-in of Minecraft 1.20.1, not the game.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {}
