// Stand-in for Minecraft ResultContainer: the single crafting result stack.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps no used recipe; Minecraft's also records one.
 */
public class ResultContainer implements Container {
    private ItemStack item = ItemStack.f_41583_;

    public int m_6643_() {
        return 1;
    }

    public ItemStack m_8020_(int slot) {
        return item;
    }

    public ItemStack m_7407_(int slot, int amount) {
        ItemStack removed = item;
        item = ItemStack.f_41583_;
        return removed;
    }

    public void m_6836_(int slot, ItemStack stack) {
        item = stack;
    }

    public void m_6596_() {
    }
}
