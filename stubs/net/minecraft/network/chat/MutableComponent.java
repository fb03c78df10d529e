// Stand-in of Minecraft 1.20.1, not the game: a translatable key or a literal text, then its appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String key;
    private final String text;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String key, String text) {
        this.key = key;
        this.text = text;
    }

    public MutableComponent m_130946_(String text) { return m_7220_(Component.m_237113_(text)); }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(key, text);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder s = new StringBuilder(key != null ? Language.get(key) : text);
        siblings.forEach(c -> s.append(c.getString()));
        return s.toString();
    }
}
