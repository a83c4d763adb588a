// Stand-in for Minecraft's AbstractWidget.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int f_93620_, f_93621_, f_93618_, f_93619_;
    private Component f_93614_;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.f_93620_ = x;
        this.f_93621_ = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.f_93614_ = message;
    }

    public void m_93666_(Component message) { this.f_93614_ = message; }
}
