// Stand-in of Minecraft 1.20.1, not the game.
package net.minecraft.network.chat;

public interface Component {
    /** The text as the player reads it, translated through the language files. */
    String getString();

    MutableComponent m_6881_();

    static MutableComponent m_237115_(String key) { return new MutableComponent(key, null); }
    static MutableComponent m_237113_(String text) { return new MutableComponent(null, text); }
    static MutableComponent m_237119_() { return m_237113_(""); }
}
