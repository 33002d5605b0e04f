// Stand-in for Minecraft Inventory: player slots 0-35 main, 36-39 armour, 40 offhand, and the selected hotbar slot
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) { this.f_35978_ = player; }

    public ItemStack getSelected() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }

    public static int m_36059_() { return 9; }

    public void swapPaint(double delta) {
        int d = (int) Math.signum(delta);
        f_35977_ -= d;
        while (f_35977_ < 0) f_35977_ += 9;
        while (f_35977_ >= 9) f_35977_ -= 9;
    }

    public float m_36020_(BlockState state) { return f_35974_.get(f_35977_).m_41691_(state); }

    private boolean canMerge(ItemStack into, ItemStack stack) {
        return !into.m_41619_() && ItemStack.m_150942_(into, stack) && into.m_41613_() < into.m_41741_();
    }

    public boolean m_36054_(ItemStack stack) {
        // Minecraft puts a damaged item whole into a free slot and lets creative players absorb
        // what does not fit; this stub does neither.
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        int[] order = new int[37];
        order[0] = f_35977_ < 9 ? f_35977_ : 0;
        order[1] = 40;
        for (int i = 0; i < 35; i++) order[i + 2] = i < order[0] ? i : i + 1;
        for (int slot : order) {
            ItemStack into = m_8020_(slot);
            if (stack.m_41619_()) break;
            if (!canMerge(into, stack)) continue;
            int move = Math.min(stack.m_41613_(), into.m_41741_() - into.m_41613_());
            into.m_41769_(move);
            stack.m_41774_(move);
        }
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (!f_35974_.get(i).m_41619_()) continue;
            ItemStack part = stack.m_41620_(Math.min(stack.m_41613_(), stack.m_41741_()));
            f_35974_.set(i, part);
        }
        if (stack.m_41613_() < before) m_6596_();
        return stack.m_41613_() < before;
    }

    private NonNullList<ItemStack> compartment(int slot) {
        return slot < 36 ? f_35974_ : slot < 40 ? f_35975_ : f_35976_;
    }

    private int index(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }

    @Override
    public int m_6643_() { return 41; }

    @Override
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < 41 ? compartment(slot).get(index(slot)) : ItemStack.f_41583_; }

    @Override
    public void m_6836_(int slot, ItemStack stack) { compartment(slot).set(index(slot), stack); }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack part = stack.m_41620_(amount);
        if (stack.m_41619_()) m_6836_(slot, ItemStack.f_41583_);
        return part;
    }

    /**
     * Empty here; Minecraft counts changes.
     */
    @Override
    public void m_6596_() {
    }

    public void m_36068_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                // Minecraft flags the selected index in every compartment, not just the main one.
                if (!list.get(i).m_41619_()) list.get(i).m_41666_(f_35978_.m_9236_(), f_35978_, i, list == f_35974_ && f_35977_ == i);
            }
        }
    }

    public void m_36071_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                ItemStack stack = list.get(i);
                if (stack.m_41619_()) continue;
                ItemEntity entity = f_35978_.m_7197_(stack, true, false);
                if (entity != null) f_35978_.m_9236_().m_7967_(entity);
                list.set(i, ItemStack.f_41583_);
            }
        }
    }

    public void m_36006_(Inventory other) {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, other.m_8020_(i));
        f_35977_ = other.f_35977_;
    }

    public ListTag m_36026_(ListTag list) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack stack = m_8020_(i);
            if (stack.m_41619_()) continue;
            CompoundTag tag = new CompoundTag();
            tag.m_128344_("Slot", (byte) (i < 36 ? i : i < 40 ? i - 36 + 100 : 150));
            list.add(stack.m_41739_(tag));
        }
        return list;
    }

    public void m_36035_(ListTag list) {
        for (NonNullList<ItemStack> c : compartments) c.clear();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            int slot = tag.m_128445_("Slot") & 255;
            ItemStack stack = ItemStack.m_41712_(tag);
            if (slot < 36) f_35974_.set(slot, stack);
            else if (slot >= 100 && slot < 104) f_35975_.set(slot - 100, stack);
            else if (slot == 150) f_35976_.set(0, stack);
        }
    }
}
