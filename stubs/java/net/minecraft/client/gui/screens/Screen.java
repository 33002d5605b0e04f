// Stand-in for Minecraft Screen: a GUI screen holding widgets; init posts ScreenEvent.Init.Post, input goes to the widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import org.lwjgl.glfw.GLFW;

public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component f_96539_;
    private final List<GuiEventListener> children = new ArrayList<>();
    public final List<Renderable> f_169369_ = new ArrayList<>();
    protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    private GuiEventListener focused;
    private boolean dragging;
    protected Screen(Component title) { this.f_96539_ = title; }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        focused = null;
        m_7856_();
        // Only Init.Post is posted here; Forge also posts a cancellable Init.Pre before init.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, children, this::addEventWidget, this::m_169411_));
    }

    protected void m_7856_() { }

    private void addEventWidget(GuiEventListener listener) {
        if (listener instanceof Renderable r) f_169369_.add(r);
        children.add(listener);
    }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        f_169369_.add(widget);
        children.add(widget);
        return widget;
    }

    protected void m_169411_(GuiEventListener listener) {
        if (listener instanceof Renderable r) f_169369_.remove(r);
        children.remove(listener);
    }

    protected void m_169413_() { f_169369_.clear(); children.clear(); }
    public List<? extends GuiEventListener> m_6702_() { return children; }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : List.copyOf(f_169369_)) renderable.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /**
     * A flat fill stands in for vanilla's gradient over a world and its dirt texture without one.
     */
    public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, f_96543_, f_96544_, f_96541_.f_91073_ != null ? 0xC0101010 : 0xFF3C2E24); }
    public void m_7379_() { f_96541_.m_91152_(null); }
    public void m_7861_() { }
    public boolean m_7043_() { return true; }

    /**
     * Checks only the Control keys; vanilla checks the Command keys on macOS.
     */
    public static boolean m_96637_() {
        return Minecraft.m_91087_().keyboardHandler.isDown(GLFW.GLFW_KEY_LEFT_CONTROL) || Minecraft.m_91087_().keyboardHandler.isDown(GLFW.GLFW_KEY_RIGHT_CONTROL);
    }

    public static boolean m_96638_() {
        return Minecraft.m_91087_().keyboardHandler.isDown(GLFW.GLFW_KEY_LEFT_SHIFT) || Minecraft.m_91087_().keyboardHandler.isDown(GLFW.GLFW_KEY_RIGHT_SHIFT);
    }

    private void setFocusedChild(GuiEventListener child) {
        if (focused != null && focused != child) focused.m_93692_(false);
        focused = child;
        if (child != null) child.m_93692_(true);
    }

    @Override public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.m_6375_(mouseX, mouseY, button)) { setFocusedChild(child); dragging = button == 0; return true; }
        }
        return false;
    }

    @Override public boolean m_6348_(double mouseX, double mouseY, int button) {
        dragging = false;
        // Every child under the mouse is tried in turn; vanilla asks only the first child under
        // the mouse.
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.m_5953_(mouseX, mouseY) && child.m_6348_(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    @Override public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return focused != null && dragging && button == 0 && focused.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override public boolean m_6050_(double mouseX, double mouseY, double delta) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.m_5953_(mouseX, mouseY) && child.m_6050_(mouseX, mouseY, delta)) return true;
        }
        return false;
    }

    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here; vanilla checks shouldCloseOnEsc, and Tab or arrow focus
        // navigation is absent.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { m_7379_(); return true; }
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override public boolean m_5534_(char c, int modifiers) { return focused != null && focused.m_5534_(c, modifiers); }
    @Override public void m_93692_(boolean focused) { }
    @Override public boolean m_93696_() { return true; }
}
