// Stand-in for Minecraft ContainerSynchronizer: receives a menu's slot and carried-item changes (set by the server player).
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerSynchronizer {
    void m_142074_(AbstractContainerMenu menu, int slot, ItemStack stack);

    void m_142529_(AbstractContainerMenu menu, ItemStack stack);
}
