// Stand-in for Minecraft EditBox: a one-line text field with a responder, typed into when focused.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private static final int MAX_LENGTH = 32;
    private int textColor = 0xE0E0E0;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94144_(String text) {
        value = text.length() > MAX_LENGTH ? text.substring(0, MAX_LENGTH) : text;
        if (responder != null) responder.accept(value);
    }

    public String m_94155_() { return value; }
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }
    public void m_94202_(int color) { this.textColor = color; }
    @Override public void m_5716_(double mouseX, double mouseY) { m_93692_(true); }

    @Override public boolean m_5534_(char c, int modifiers) {
        // A full box returns false here and '§' is accepted; vanilla returns true when full and
        // rejects '§'.
        if (!m_93696_() || c < ' ' || c == 127 || value.length() >= MAX_LENGTH) return false;
        m_94144_(value + c);
        return true;
    }

    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (m_93696_() && keyCode == 259 && !value.isEmpty()) { m_94144_(value.substring(0, value.length() - 1)); return true; }
        return false;
    }

    @Override protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(m_252754_() - 1, m_252907_() - 1, m_252754_() + m_5711_() + 1, m_252907_() + m_93694_() + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(), 0xFF000000);
        // The '_' always sits at the end and never blinks; vanilla blinks the cursor at the caret.
        g.m_280488_(font, value + (m_93696_() ? "_" : ""), m_252754_() + 4, m_252907_() + (m_93694_() - 8) / 2, textColor);
    }

    @Override protected void m_168797_(NarrationElementOutput output) { m_168802_(output); }
}
