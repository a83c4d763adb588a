// Stand-in for Minecraft's EditBox: a text value cut to its maximum length (32 unless set).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String f_94093_ = "";
    private int f_94094_ = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94199_(int maxLength) {
        this.f_94094_ = maxLength;
        m_94144_(f_94093_);
    }

    public void m_94144_(String value) {
        this.f_94093_ = value.length() > f_94094_ ? value.substring(0, f_94094_) : value;
    }

    public String m_94155_() { return f_94093_; }
}
