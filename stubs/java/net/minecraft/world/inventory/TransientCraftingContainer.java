// Stand-in for Minecraft TransientCraftingContainer: a menu's crafting grid that reports changes to its menu.
package net.minecraft.world.inventory;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class TransientCraftingContainer implements CraftingContainer {
    private final ItemStack[] items;
    private final AbstractContainerMenu menu;

    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
        this.menu = menu;
        this.items = new ItemStack[width * height];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public int m_6643_() {
        return items.length;
    }

    public ItemStack m_8020_(int slot) {
        return items[slot];
    }

    public ItemStack m_7407_(int slot, int amount) {
        ItemStack removed = items[slot].m_41620_(amount);
        if (items[slot].m_41619_()) {
            items[slot] = ItemStack.f_41583_;
        }
        // Notifies the menu even when nothing was removed; Minecraft notifies only when the taken
        // stack is non-empty.
        menu.m_6199_(this);
        return removed;
    }

    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
        menu.m_6199_(this);
    }

    public void m_6596_() {
    }
}
