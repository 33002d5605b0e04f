// Stand-in for Minecraft AlertScreen: a message with one button that runs a callback.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class AlertScreen extends Screen {
    private final Runnable callback;
    private final Component message;

    public AlertScreen(Runnable callback, Component title, Component message) {
        super(title);
        this.callback = callback;
        this.message = message;
    }

    @Override protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237115_("gui.back"), b -> callback.run()).m_252987_(f_96543_ / 2 - 100, f_96544_ / 6 + 168, 200, 20).m_253136_());
    }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        // Shares ConfirmScreen's layout, so message lines are left-aligned, while vanilla centres
        // them.
        ConfirmScreen.renderTitleAndMessage(this, g, message);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
