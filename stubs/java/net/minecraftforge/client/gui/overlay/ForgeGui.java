// Stand-in for Forge ForgeGui: draws the HUD overlay by overlay, posting RenderGuiOverlayEvent.Pre/Post around each.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

public class ForgeGui extends Gui {
    public int leftHeight;
    public int rightHeight;
    private final List<NamedGuiOverlay> overlays = new ArrayList<>();

    public ForgeGui(Minecraft minecraft) {
        super(minecraft);
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) overlays.add(overlay.type());
    }

    public List<NamedGuiOverlay> overlays() { return overlays; }
    public Minecraft getMinecraft() { return f_92986_; }

    /**
     * Unlike Forge, no RenderGuiEvent is posted around the whole HUD and a throwing overlay is not
     * caught; only per-overlay events fire.
     */
    @Override public void m_280421_(GuiGraphics g, float partialTick) {
        leftHeight = 39;
        rightHeight = 39;
        if (f_92986_.f_91074_ == null) return;
        int w = f_92986_.m_91268_().m_85445_();
        int h = f_92986_.m_91268_().m_85446_();
        for (NamedGuiOverlay overlay : overlays) {
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(f_92986_.m_91268_(), g, partialTick, overlay))) {
                overlay.overlay().render(this, g, partialTick, w, h);
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(f_92986_.m_91268_(), g, partialTick, overlay));
            }
        }
    }
}
