// Stand-in for Minecraft InventoryMenu: the player's own menu (2x2 crafting, armour, main, hotbar, offhand).
package net.minecraft.world.inventory;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class InventoryMenu extends AbstractContainerMenu {
    private static final EquipmentSlot[] ARMOR_SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    private final TransientCraftingContainer craftSlots = new TransientCraftingContainer(this, 2, 2);
    private final ResultContainer resultSlots = new ResultContainer();
    private final Player owner;

    /**
     * The active flag is ignored here; Minecraft keeps it on the menu as its public active field.
     */
    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(0);
        this.owner = owner;
        m_38897_(new ResultSlot(owner, craftSlots, resultSlots, 0, 154, 28));
        for (int i = 0; i < 4; i++) {
            m_38897_(new Slot(craftSlots, i, 98 + i % 2 * 18, 18 + i / 2 * 18));
        }
        for (int i = 0; i < 4; i++) {
            EquipmentSlot equipmentSlot = ARMOR_SLOTS[i];
            m_38897_(new Slot(inventory, 39 - i, 8, 8 + i * 18) {
                @Override
                public int m_5866_(ItemStack stack) {
                    return 1;
                }

                @Override
                public boolean mayPlace(ItemStack stack) {
                    return stack.canEquip(equipmentSlot, owner);
                }
            });
        }
        for (int i = 0; i < 27; i++) {
            m_38897_(new Slot(inventory, 9 + i, 8 + i % 9 * 18, 84 + i / 9 * 18));
        }
        for (int i = 0; i < 9; i++) {
            m_38897_(new Slot(inventory, i, 8 + i * 18, 142));
        }
        m_38897_(new Slot(inventory, 40, 77, 62));
    }

    @Override
    public void m_6199_(Container container) {
        Level level = owner.m_9236_();
        if (container == craftSlots && !level.f_46443_) {
            // The first matching recipe's output goes straight into the result; Minecraft also
            // checks that the recipe may be used and sends the new result slot to the player's
            // client.
            resultSlots.m_6836_(0, level.m_7465_().m_44015_(RecipeType.f_44107_, craftSlots, level)
                    .map(recipe -> recipe.m_5874_(craftSlots, RegistryAccess.f_243945_)).orElse(ItemStack.f_41583_));
        }
        super.m_6199_(container);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        resultSlots.m_6836_(0, ItemStack.f_41583_);
        // This runs on both sides; Minecraft returns the grid only on the server, and drops the
        // items instead when the player is dead or disconnected.
        for (int i = 0; i < craftSlots.m_6643_(); i++) {
            ItemStack stack = craftSlots.m_8020_(i);
            if (!stack.m_41619_() && !player.m_150109_().m_36054_(stack)) {
                player.m_36176_(stack, false);
            }
            craftSlots.m_6836_(i, ItemStack.f_41583_);
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public boolean m_5882_(ItemStack stack, Slot slot) {
        return slot.f_40218_ != resultSlots;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        boolean moved = false;
        if (index >= 9) {
            // Only the armour slots are tried first; Minecraft also tries offhand slot 45 first
            // for items whose equipment slot is the offhand.
            for (int armor = 5; armor < 9 && !moved; armor++) {
                moved = !f_38839_.get(armor).m_6657_() && f_38839_.get(armor).mayPlace(stack) && m_38903_(stack, armor, armor + 1, false);
            }
        }
        if (!moved) {
            if (index < 9 || index == 45) {
                moved = m_38903_(stack, 9, 45, index == 0);
            } else if (index < 36) {
                moved = m_38903_(stack, 36, 45, false);
            } else {
                moved = m_38903_(stack, 9, 36, false);
            }
        }
        if (!moved) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        slot.m_142406_(player, original.m_255036_(original.m_41613_() - stack.m_41613_()));
        return original;
    }
}
