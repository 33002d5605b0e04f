// Stand-in for Minecraft Gui: the in-game HUD.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public abstract class Gui {
    protected final Minecraft f_92986_;
    protected Gui(Minecraft minecraft) { this.f_92986_ = minecraft; }
    public abstract void m_280421_(GuiGraphics guiGraphics, float partialTick);
}
