// Stand-in for Forge RegisterGuiOverlaysEvent: mod-bus event adding HUD overlays before or after the vanilla ones.
package net.minecraftforge.client.event;

import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final List<NamedGuiOverlay> overlays;
    private final String namespace;

    public RegisterGuiOverlaysEvent(List<NamedGuiOverlay> overlays, String namespace) {
        this.overlays = overlays;
        this.namespace = namespace;
    }

    private int belowAll;

    /**
     * Forge rejects an overlay id registered a second time; this stub just inserts another entry
     * with the same id.
     */
    public void registerBelowAll(String id, IGuiOverlay overlay) {
        overlays.add(belowAll++, new NamedGuiOverlay(ResourceLocation.fromNamespaceAndPath(namespace, id), overlay));
    }

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        overlays.add(new NamedGuiOverlay(ResourceLocation.fromNamespaceAndPath(namespace, id), overlay));
    }
}
