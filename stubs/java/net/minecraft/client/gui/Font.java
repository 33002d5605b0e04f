// Stand-in for Minecraft Font: text metrics and drawing with a Java2D font (9 GUI pixels per line).
package net.minecraft.client.gui;

import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * Widths and drawing come from an 8-point AWT sans-serif font, not from Minecraft's glyph
 * advances.
 */
public class Font {
    static { System.setProperty("java.awt.headless", "true"); }
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
    final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    public int m_92895_(String text) { return text.isEmpty() ? 0 : (int) Math.ceil(awt.getStringBounds(text, FRC).getWidth()); }
    public int m_92852_(Component text) { return m_92895_(text.getString()); }

    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            // Wrapping drops all styles and never splits a single over-wide word, which
            // Minecraft's splitter breaks mid-word.
            for (String word : paragraph.split(" ")) {
                String next = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && m_92895_(next) > maxWidth) {
                    lines.add(FormattedCharSequence.m_13714_(line.toString(), Style.f_131099_));
                    line = new StringBuilder(word);
                } else { line = new StringBuilder(next); }
            }
            lines.add(FormattedCharSequence.m_13714_(line.toString(), Style.f_131099_));
        }
        return lines;
    }

    static String text(FormattedCharSequence seq) {
        StringBuilder b = new StringBuilder();
        seq.m_13731_((i, style, cp) -> {
            b.appendCodePoint(cp);
            return true;
        });
        return b.toString();
    }

    int draw(Graphics2D g, String text, float x, float y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        g.setFont(awt);
        if (shadow) {
            g.setColor(new java.awt.Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            g.drawString(text, x + 1, y + 8);
        }
        g.setColor(new java.awt.Color(color, true));
        g.drawString(text, x, y + 7);
        return (int) x + m_92895_(text) + (shadow ? 1 : 0);
    }
}
