// Stand-in for Minecraft's Component: plain or translatable text.
package net.minecraft.network.chat;

public class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component m_237113_(String text) { return new Component(text); }

    /** translatable: the host has no language files, so the key stands for the text. */
    public static Component m_237115_(String key) { return new Component(key); }

    public String getString() { return text; }
}
