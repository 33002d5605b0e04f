// Stand-in for Minecraft KeyMapping: a named key binding counting its clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;

/**
 * Ignores the name and category and keeps no held-down state, unlike Minecraft's KeyMapping.
 */
public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final InputConstants.Key key;
    private int clickCount;
    public KeyMapping(String name, int keyCode, String category) { this.key = InputConstants.Type.KEYSYM.m_84895_(keyCode); ALL.add(this); }
    public static void m_90835_(InputConstants.Key key) { for (KeyMapping mapping : ALL) if (mapping.key == key) mapping.clickCount++; }
    public boolean m_90859_() { if (clickCount == 0) return false; clickCount--; return true; }
    public InputConstants.Key getKey() { return key; }
}
