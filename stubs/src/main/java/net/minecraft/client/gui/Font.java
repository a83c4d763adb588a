// Stand-in for Minecraft's Font (no text is drawn by the host).
package net.minecraft.client.gui;

public class Font {
}
