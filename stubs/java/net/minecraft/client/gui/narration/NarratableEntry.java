// Stand-in for Minecraft NarratableEntry: an element the narrator can read.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
    void m_142291_(NarrationElementOutput output);
}
