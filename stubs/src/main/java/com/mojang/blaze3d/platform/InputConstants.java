// Stand-in for Minecraft's InputConstants: the keys held in each window, as GLFW would report them.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class InputConstants {
    private static final Set<Long> HELD = new HashSet<>();

    public static boolean m_84830_(long window, int key) {
        return HELD.contains(window * 65536L + key);
    }

    public static void setHeld(long window, int key, boolean held) {
        if (held) HELD.add(window * 65536L + key);
        else HELD.remove(window * 65536L + key);
    }

    public record Key(Type type, int value) {
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        public Key m_84895_(int keyCode) {
            return new Key(this, keyCode);
        }
    }
}
