// Stand-in for Minecraft AlertScreen: a message with one button that runs a callback.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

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
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 70, 0xFFFFFF);
        int y = 90;
        for (FormattedCharSequence line : f_96547_.m_92923_(message, f_96543_ - 50)) {
            g.m_280648_(f_96547_, line, f_96543_ / 2 - 150, y, 0xFFFFFF);
            y += 9;
        }
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
