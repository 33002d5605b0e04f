// Stand-in for Minecraft ConfirmScreen: a question with yes/no buttons reporting the answer to a callback.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class ConfirmScreen extends Screen {
    private final Component message;
    private final Component yesButton;
    private final Component noButton;
    protected final Consumer<Boolean> f_95649_;

    public ConfirmScreen(Consumer<Boolean> callback, Component title, Component message) {
        this(callback, title, message, Component.m_237115_("gui.yes"), Component.m_237115_("gui.no"));
    }

    public ConfirmScreen(Consumer<Boolean> callback, Component title, Component message, Component yesButton, Component noButton) {
        super(title);
        this.f_95649_ = callback;
        this.message = message;
        this.yesButton = yesButton;
        this.noButton = noButton;
    }

    @Override protected void m_7856_() {
        m_142416_(Button.m_253074_(yesButton, b -> f_95649_.accept(true)).m_252987_(f_96543_ / 2 - 155, f_96544_ / 6 + 96, 150, 20).m_253136_());
        m_142416_(Button.m_253074_(noButton, b -> f_95649_.accept(false)).m_252987_(f_96543_ / 2 + 5, f_96544_ / 6 + 96, 150, 20).m_253136_());
    }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        renderTitleAndMessage(this, g, message);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    // The title and the wrapped message, as AlertScreen shows them too
    static void renderTitleAndMessage(Screen s, GuiGraphics g, Component message) {
        g.m_280653_(s.f_96547_, s.f_96539_, s.f_96543_ / 2, 70, 0xFFFFFF);
        int y = 90;
        for (FormattedCharSequence line : s.f_96547_.m_92923_(message, s.f_96543_ - 50)) {
            // Lines are left-aligned at the centre minus 150 pixels; vanilla centres each line on
            // the screen's middle.
            g.m_280648_(s.f_96547_, line, s.f_96543_ / 2 - 150, y, 0xFFFFFF);
            y += 9;
        }
    }

    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) { f_95649_.accept(false); return true; }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
