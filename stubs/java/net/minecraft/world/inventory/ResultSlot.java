// Stand-in for Minecraft ResultSlot: the crafting output; taking from it posts ItemCraftedEvent and uses up the grid.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ResultSlot extends Slot {
    private final CraftingContainer craftSlots;

    public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.craftSlots = craftSlots;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    @Override
    public void m_142406_(Player player, ItemStack stack) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, stack, craftSlots));
        for (int i = 0; i < craftSlots.m_6643_(); i++) {
            ItemStack input = craftSlots.m_8020_(i);
            if (input.m_41619_()) {
                continue;
            }
            // Remainders come from each item, not from the matched recipe as in Minecraft, and are
            // never merged into a matching stack.
            Item remainder = input.m_41720_().m_41469_();
            craftSlots.m_7407_(i, 1);
            if (remainder != null) {
                ItemStack rest = new ItemStack(remainder);
                if (craftSlots.m_8020_(i).m_41619_()) {
                    craftSlots.m_6836_(i, rest);
                } else if (!player.m_150109_().m_36054_(rest)) {
                    player.m_36176_(rest, false);
                }
            }
        }
    }
}
