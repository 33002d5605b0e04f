// Stand-in for Minecraft Style: text formatting (colour) of a component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Style {
    public static final Style f_131099_ = new Style(null);
    private final Integer color;

    private Style(Integer color) { this.color = color; }
    public Style m_131157_(ChatFormatting format) { return format.m_126665_() != null ? new Style(format.m_126665_()) : this; }
}
