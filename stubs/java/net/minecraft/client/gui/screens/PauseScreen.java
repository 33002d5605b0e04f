// Stand-in for Minecraft PauseScreen: the in-game menu with Back to Game.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(Component.m_237115_(showPauseMenu ? "menu.game" : "menu.paused"));
        this.showPauseMenu = showPauseMenu;
    }

    @Override protected void m_7856_() {
        // Only Back to Game is added here; vanilla also adds options, advancements, statistics and
        // quit buttons.
        if (showPauseMenu) {
            m_142416_(Button.m_253074_(Component.m_237115_("menu.returnToGame"), b -> f_96541_.m_91152_(null))
                    .m_252987_(f_96543_ / 2 - 102, f_96544_ / 4 + 8, 204, 20).m_253136_());
        }
    }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (showPauseMenu) m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, showPauseMenu ? 40 : 10, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
