// Stand-in for Minecraft's Window: only its GLFW handle.
package com.mojang.blaze3d.platform;

public class Window {
    private final long f_85349_;

    public Window(long handle) {
        this.f_85349_ = handle;
    }

    public long m_85439_() { return f_85349_; }
}
