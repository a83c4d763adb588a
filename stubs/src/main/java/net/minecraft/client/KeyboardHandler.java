// Stand-in for Minecraft's KeyboardHandler: a key event updates the held keys and the key mappings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyboardHandler {
    /** keyPress: action 1 presses, 0 releases. */
    public void m_90893_(long window, int key, int scanCode, int action, int modifiers) {
        boolean held = action != 0;
        InputConstants.setHeld(window, key, held);
        KeyMapping.m_90837_(InputConstants.Type.KEYSYM.m_84895_(key), held);
    }
}
