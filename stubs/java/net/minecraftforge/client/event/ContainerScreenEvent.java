// Stand-in for Forge ContainerScreenEvent: posted while a container screen draws, in container-relative coordinates.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraftforge.eventbus.api.Event;

public abstract class ContainerScreenEvent extends Event {
    private final AbstractContainerScreen<?> containerScreen;
    protected ContainerScreenEvent(AbstractContainerScreen<?> containerScreen) { this.containerScreen = containerScreen; }
    public AbstractContainerScreen<?> getContainerScreen() { return containerScreen; }

    /**
     * Lacks the mouse X and Y that Forge's Render event carries.
     */
    public static abstract class Render extends ContainerScreenEvent {
        private final GuiGraphics guiGraphics;
        protected Render(AbstractContainerScreen<?> screen, GuiGraphics guiGraphics) { super(screen); this.guiGraphics = guiGraphics; }
        public GuiGraphics getGuiGraphics() { return guiGraphics; }

        public static class Foreground extends Render {
            public Foreground(AbstractContainerScreen<?> screen, GuiGraphics guiGraphics) { super(screen, guiGraphics); }
        }
    }
}
