// Stand-in for Minecraft MutableComponent: a component whose style and siblings can be changed.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(ComponentContents contents) { this.contents = contents; }
    public ComponentContents m_214077_() { return contents; }
    public Style m_7383_() { return style; }
    public List<Component> m_7360_() { return siblings; }
    public MutableComponent m_7220_(Component sibling) { siblings.add(sibling); return this; }
    /**
     * Keeps only colours, while Minecraft also applies bold, italic, the other formats and reset.
     */
    public MutableComponent m_130940_(ChatFormatting format) { style = style.m_131157_(format); return this; }
    @Override public String toString() { return getString(); }
}
