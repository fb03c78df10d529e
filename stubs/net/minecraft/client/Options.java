// Stand-in of Minecraft 1.20.1, not the game.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
}
