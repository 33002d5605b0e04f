// Stand-in for Minecraft AbstractSliderButton: a widget holding a 0..1 value set by click, drag or arrow keys.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * Drawn as a flat box with a grey handle, not Minecraft's textures. Narration gives only the
 * title, without the slider usage hints Minecraft adds.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    protected abstract void m_5695_();
    protected abstract void m_5697_();

    private void setValue(double value) {
        double old = f_93577_;
        f_93577_ = Math.max(0.0, Math.min(1.0, value));
        if (old != f_93577_) m_5697_();
        m_5695_();
    }

    private void setValueFromMouse(double mouseX) { setValue((mouseX - (m_252754_() + 4)) / (m_5711_() - 8)); }
    @Override public void m_5716_(double mouseX, double mouseY) { setValueFromMouse(mouseX); }
    @Override protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) { setValueFromMouse(mouseX); }

    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 263 || keyCode == 262) { setValue(f_93577_ + (keyCode == 263 ? -1.0F : 1.0F) / (m_5711_() - 8)); return true; }
        return false;
    }

    @Override protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderFlat(g, 0xFF303030);
        int hx = m_252754_() + (int) (f_93577_ * (m_5711_() - 8));
        g.m_280509_(hx, m_252907_(), hx + 8, m_252907_() + m_93694_(), 0xFFA0A0A0);
        renderLabel(g);
    }

    @Override protected void m_168797_(NarrationElementOutput output) { m_168802_(output); }
}
