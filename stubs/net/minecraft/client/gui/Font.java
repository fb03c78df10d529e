// Stand-in of Minecraft 1.20.1, not the game: 6 pixels a character, 9 high.
package net.minecraft.client.gui;

public class Font {
    public int m_92895_(String text) {
        return 6 * text.length();
    }
}
