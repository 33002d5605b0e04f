// Stand-in for Minecraft AbstractContainerMenu: slots, the carried stack and the plain click handling.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Menu that holds slots and the stack carried by the cursor and handles clicks on them. m_38946_
 * compares each slot and the carried stack with copies from the last call and sends each change to
 * the synchronizer, if one is set.
 */
public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    private ItemStack lastCarried = ItemStack.f_41583_;
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(int containerId) {
        this.f_38840_ = containerId;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        return slot;
    }

    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    public boolean m_5882_(ItemStack stack, Slot slot) {
        return true;
    }

    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            if (!player.m_150109_().m_36054_(carried)) {
                player.m_36176_(carried, false);
            }
            carried = ItemStack.f_41583_;
        }
    }

    public void m_6199_(Container container) {
        m_38946_();
    }

    public ItemStack m_142621_() {
        return carried;
    }

    public void m_142503_(ItemStack stack) {
        this.carried = stack;
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

    /**
     * Only the slots and the carried stack are compared, while Minecraft also syncs the menu's
     * data slots.
     */
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack stack = f_38839_.get(i).m_7993_();
            if (!same(lastSlots.get(i), stack)) {
                lastSlots.set(i, stack.m_41777_());
                if (synchronizer != null) {
                    synchronizer.m_142074_(this, i, stack.m_41777_());
                }
            }
        }
        if (!same(lastCarried, carried)) {
            lastCarried = carried.m_41777_();
            if (synchronizer != null) {
                synchronizer.m_142529_(this, carried.m_41777_());
            }
        }
    }

    private static boolean same(ItemStack a, ItemStack b) {
        return a.m_41613_() == b.m_41613_() && ItemStack.m_150942_(a, b);
    }

    /**
     * Unlike Minecraft, an exception thrown during the click is not caught and reported as a
     * crash.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        doClick(slotId, button, clickType, player);
    }

    /**
     * CLONE and QUICK_CRAFT clicks match no branch and do nothing, while Minecraft copies stacks
     * for creative players and spreads dragged stacks.
     */
    private void doClick(int slotId, int button, ClickType clickType, Player player) {
        Inventory inventory = player.m_150109_();
        if ((clickType == ClickType.PICKUP || clickType == ClickType.QUICK_MOVE) && (button == 0 || button == 1)) {
            if (slotId == -999) {
                if (!carried.m_41619_()) {
                    player.m_36176_(button == 0 ? carried : carried.m_41620_(1), true);
                    if (button == 0 || carried.m_41619_()) {
                        carried = ItemStack.f_41583_;
                    }
                }
                return;
            }
            if (slotId < 0) {
                return;
            }
            Slot slot = f_38839_.get(slotId);
            if (clickType == ClickType.QUICK_MOVE) {
                if (!slot.mayPickup(player)) {
                    return;
                }
                ItemStack moved = m_7648_(player, slotId);
                while (!moved.m_41619_() && moved.m_41720_() == slot.m_7993_().m_41720_()) {
                    moved = m_7648_(player, slotId);
                }
                return;
            }
            ItemStack inSlot = slot.m_7993_();
            if (inSlot.m_41619_()) {
                if (!carried.m_41619_() && slot.mayPlace(carried)) {
                    insert(slot, button == 0 ? carried.m_41613_() : 1);
                }
            } else if (slot.mayPickup(player)) {
                if (carried.m_41619_()) {
                    carried = slot.m_6201_(button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2);
                    slot.m_142406_(player, carried);
                } else if (slot.mayPlace(carried)) {
                    if (ItemStack.m_150942_(inSlot, carried)) {
                        insert(slot, button == 0 ? carried.m_41613_() : 1);
                    } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                        slot.m_5852_(carried);
                        carried = inSlot;
                    }
                } else if (ItemStack.m_150942_(inSlot, carried) && carried.m_41613_() + inSlot.m_41613_() <= carried.m_41741_()) {
                    ItemStack taken = slot.m_6201_(inSlot.m_41613_());
                    carried.m_41769_(taken.m_41613_());
                    slot.m_142406_(player, taken);
                }
            }
            slot.m_6654_();
        } else if (clickType == ClickType.SWAP && slotId >= 0 && (button >= 0 && button < 9 || button == 40)) {
            Slot slot = f_38839_.get(slotId);
            ItemStack held = inventory.m_8020_(button);
            ItemStack inSlot = slot.m_7993_();
            if (!inSlot.m_41619_() && !slot.mayPickup(player) || !held.m_41619_() && !slot.mayPlace(held)
                    || held.m_41613_() > slot.m_5866_(held)) {
                return;
            }
            inventory.m_6836_(button, inSlot);
            slot.m_5852_(held);
            if (!inSlot.m_41619_()) {
                slot.m_142406_(player, inSlot);
            }
        } else if (clickType == ClickType.THROW && carried.m_41619_() && slotId >= 0) {
            Slot slot = f_38839_.get(slotId);
            if (slot.m_6657_() && slot.mayPickup(player)) {
                ItemStack thrown = slot.m_6201_(button == 0 ? 1 : slot.m_7993_().m_41613_());
                slot.m_142406_(player, thrown);
                player.m_36176_(thrown, true);
            }
        } else if (clickType == ClickType.PICKUP_ALL && slotId >= 0) {
            Slot clickedSlot = f_38839_.get(slotId);
            if (carried.m_41619_() || clickedSlot.m_6657_() && clickedSlot.mayPickup(player)) {
                return;
            }
            for (int pass = 0; pass < 2; pass++) {
                for (int n = 0; n < f_38839_.size() && carried.m_41613_() < carried.m_41741_(); n++) {
                    Slot slot = f_38839_.get(button == 0 ? n : f_38839_.size() - 1 - n);
                    ItemStack stack = slot.m_7993_();
                    if (slot.m_6657_() && ItemStack.m_150942_(stack, carried) && slot.mayPickup(player) && m_5882_(carried, slot)
                            && (pass == 1 || stack.m_41613_() < stack.m_41741_())) {
                        ItemStack taken = slot.m_6201_(Math.min(stack.m_41613_(), carried.m_41741_() - carried.m_41613_()));
                        carried.m_41769_(taken.m_41613_());
                        slot.m_142406_(player, taken);
                    }
                }
            }
        }
    }

    private void insert(Slot slot, int amount) {
        ItemStack inSlot = slot.m_7993_();
        int moved = Math.min(Math.min(amount, carried.m_41613_()), slot.m_5866_(carried) - inSlot.m_41613_());
        if (moved <= 0) {
            return;
        }
        if (inSlot.m_41619_()) {
            slot.m_5852_(carried.m_41620_(moved));
        } else {
            inSlot.m_41769_(moved);
            carried.m_41774_(moved);
            slot.m_5852_(inSlot);
        }
        if (carried.m_41619_()) {
            carried = ItemStack.f_41583_;
        }
    }

    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack target = slot.m_7993_();
                if (pass == 0 && !target.m_41619_() && ItemStack.m_150942_(stack, target)) {
                    int room = slot.m_5866_(target) - target.m_41613_();
                    if (room > 0) {
                        int count = Math.min(room, stack.m_41613_());
                        stack.m_41774_(count);
                        target.m_41769_(count);
                        slot.m_6654_();
                        moved = true;
                    }
                } else if (pass == 1 && target.m_41619_() && slot.mayPlace(stack)) {
                    slot.m_5852_(stack.m_41620_(slot.m_5866_(stack)));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
