// Stand-in for Minecraft ServerboundSetCreativeModeSlotPacket: a creative player puts an item into an inventory-menu slot.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public class ServerboundSetCreativeModeSlotPacket implements Packet<ServerGamePacketListener> {
    private final int slotNum;
    private final ItemStack itemStack;

    public ServerboundSetCreativeModeSlotPacket(int slotNum, ItemStack itemStack) { this.slotNum = slotNum; this.itemStack = itemStack.m_41777_(); }
    public void m_5797_(ServerGamePacketListener listener) { listener.handleSetCreativeModeSlot(this); }
    public int m_134561_() { return slotNum; }
    public ItemStack m_134564_() { return itemStack; }
}
