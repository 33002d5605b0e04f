// Stand-in for Minecraft Window: framebuffer size and GUI scale, no real window.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width;
    private final int height;
    private final int guiScale;
    public Window(int width, int height, int guiScale) { this.width = width; this.height = height; this.guiScale = guiScale; }
    public int m_85443_() { return width; }
    public int m_85444_() { return height; }
    public int m_85445_() { return width / guiScale; }
    public int m_85446_() { return height / guiScale; }
}
