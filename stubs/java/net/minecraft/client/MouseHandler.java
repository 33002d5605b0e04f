// Stand-in for Minecraft MouseHandler: cursor position and button/scroll input, posting Forge's screen and input events.
package net.minecraft.client;

import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Unlike Minecraft, the screen never gets plain mouse moves, and motion without a screen never
 * turns the player. Releases and scrolls on a screen post no Forge screen event.
 */
public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private int activeButton = -1;
    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }
    public double m_91589_() { return xpos; }
    public double m_91594_() { return ypos; }
    private double guiX() { return xpos * minecraft.m_91268_().m_85445_() / minecraft.m_91268_().m_85443_(); }
    private double guiY() { return ypos * minecraft.m_91268_().m_85446_() / minecraft.m_91268_().m_85444_(); }

    public void onMove(double x, double y) {
        double dx = (x - xpos) * minecraft.m_91268_().m_85445_() / minecraft.m_91268_().m_85443_();
        double dy = (y - ypos) * minecraft.m_91268_().m_85446_() / minecraft.m_91268_().m_85444_();
        xpos = x;
        ypos = y;
        if (minecraft.f_91080_ != null && activeButton != -1) minecraft.f_91080_.m_7979_(guiX(), guiY(), activeButton, dx, dy);
    }

    public void onPress(int button, boolean press) {
        activeButton = press ? button : -1;
        if (minecraft.f_91080_ == null) return;
        if (!press) {
            minecraft.f_91080_.m_6348_(guiX(), guiY(), button);
        } else if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(minecraft.f_91080_, guiX(), guiY(), button))) {
            minecraft.f_91080_.m_6375_(guiX(), guiY(), button);
        }
    }

    public void onScroll(double delta) {
        if (minecraft.f_91080_ != null) {
            minecraft.f_91080_.m_6050_(guiX(), guiY(), delta);
        } else if (minecraft.f_91074_ != null && !MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta))) {
            minecraft.f_91074_.m_150109_().swapPaint(delta);
        }
    }
}
