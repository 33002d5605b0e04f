// Stand-in for Minecraft NarratedElementType: kinds of narration parts.
package net.minecraft.client.gui.narration;

public enum NarratedElementType {
    TITLE
}
