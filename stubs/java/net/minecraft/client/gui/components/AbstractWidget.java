// Stand-in for Minecraft AbstractWidget: a positioned, clickable GUI element with a message and tooltip.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.*;
import net.minecraft.network.chat.Component;

/**
 * The tooltip is drawn straight after the widget, while Minecraft defers it to the screen's
 * tooltip pass.
 */
public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    protected int f_93618_;
    protected int f_93619_;
    private int x;
    private int y;
    private Component message;
    protected boolean f_93622_;
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    private boolean focused;
    private Tooltip tooltip;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (f_93624_) {
            f_93622_ = mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
            m_87963_(g, mouseX, mouseY, partialTick);
            if (f_93622_ && tooltip != null) g.m_280557_(Minecraft.m_91087_().f_91062_, tooltip.message(), mouseX, mouseY);
        }
    }

    protected abstract void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick);
    protected abstract void m_168797_(NarrationElementOutput output);
    @Override public void m_142291_(NarrationElementOutput output) { m_168797_(output); }
    protected void m_168802_(NarrationElementOutput output) { output.m_169146_(NarratedElementType.TITLE, message); }
    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public int m_5711_() { return f_93618_; }
    public int m_93694_() { return f_93619_; }
    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }
    public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }
    public boolean m_274382_() { return f_93622_; }
    public void m_5716_(double mouseX, double mouseY) { }
    public void m_7691_(double mouseX, double mouseY) { }
    protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) { }

    @Override public boolean m_5953_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    @Override public boolean m_6375_(double mouseX, double mouseY, int button) {
        // No click sound plays here, unlike Minecraft, which plays the button sound before the
        // click handler.
        if (button == 0 && m_5953_(mouseX, mouseY)) { m_5716_(mouseX, mouseY); return true; }
        return false;
    }

    @Override public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0) { m_7691_(mouseX, mouseY); return true; }
        return false;
    }

    @Override public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0) { m_7212_(mouseX, mouseY, dragX, dragY); return true; }
        return false;
    }

    @Override public void m_93692_(boolean focused) { this.focused = focused; }
    @Override public boolean m_93696_() { return focused; }

    protected void renderLabel(GuiGraphics g) {
        // Labels wider than the widget are clipped rather than scrolled as in Minecraft.
        g.m_280588_(x + 2, y, x + f_93618_ - 2, y + f_93619_);
        g.m_280653_(Minecraft.m_91087_().f_91062_, message, x + f_93618_ / 2, y + (f_93619_ - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
        g.m_280618_();
    }

    /**
     * Flat fills take the place of Minecraft's button textures.
     */
    protected void renderFlat(GuiGraphics g, int fill) {
        g.m_280509_(x, y, x + f_93618_, y + f_93619_, m_93696_() || f_93622_ && f_93623_ ? 0xFFFFFFFF : 0xFF000000);
        g.m_280509_(x + 1, y + 1, x + f_93618_ - 1, y + f_93619_ - 1, f_93623_ ? fill : 0xFF2C2C2C);
    }
}
