// Stand-in for Minecraft AbstractButton: a widget pressed by click or Enter, drawn as a flat box with its label.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }
    public abstract void m_5691_();

    @Override protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderFlat(g, 0xFF6F6F6F);
        renderLabel(g);
    }

    @Override public void m_5716_(double mouseX, double mouseY) { m_5691_(); }

    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (f_93623_ && f_93624_ && m_93696_() && (keyCode == 257 || keyCode == 32 || keyCode == 335)) { m_5691_(); return true; }
        return false;
    }
}
