// Stand-in for Minecraft ChatFormatting: the legacy formatting codes the mod uses, with their colours.
package net.minecraft;

public enum ChatFormatting {
    DARK_GREEN('2', 0x00AA00), DARK_RED('4', 0xAA0000), GRAY('7', 0xAAAAAA), GREEN('a', 0x55FF55), RED('c', 0xFF5555), WHITE('f', 0xFFFFFF);

    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) { this.code = code; this.color = color; }
    public Integer m_126665_() { return color; }
    @Override public String toString() { return "\u00a7" + code; }
}
