// Stand-in of Minecraft 1.20.1, not the game.
package net.minecraft.core;

public enum Direction { DOWN, UP, NORTH, SOUTH, WEST, EAST }
