// Stand-in for Minecraft's KeyMapping: held while its key is down.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private static final List<KeyMapping> f_90809_ = new ArrayList<>();
    private final InputConstants.Key f_90816_;
    private boolean f_90817_;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.f_90816_ = type.m_84895_(keyCode);
        f_90809_.add(this);
    }

    public boolean m_90857_() { return f_90817_; }

    /** set: every mapping bound to the key follows its state. */
    public static void m_90837_(InputConstants.Key key, boolean held) {
        for (KeyMapping mapping : f_90809_) {
            if (mapping.f_90816_.equals(key)) mapping.f_90817_ = held;
        }
    }
}
