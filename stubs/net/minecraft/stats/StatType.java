// Stand-in of Minecraft 1.20.1, not the game.
package net.minecraft.stats;

public class StatType<T> {
    final String name;

    StatType(String name) {
        this.name = name;
    }

    public Stat<T> m_12902_(T value) {
        return new Stat<>(this, value);
    }
}
