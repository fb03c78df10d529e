// Stand-in of Minecraft 1.20.1, not the game.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int key;
    private final String category;
    private int clicks;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public String getName() { return name; }
    public int getKey() { return key; }
    public String getCategory() { return category; }
    public void click() { clicks++; }
}
