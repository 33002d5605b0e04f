// Stand-in for Minecraft ClientboundContainerSetSlotPacket: sets one slot of a client container (-1 carried, -2 inventory).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public class ClientboundContainerSetSlotPacket implements Packet<ClientGamePacketListener> {
    /**
     * stateId is stored, but unlike Minecraft no getter returns it.
     */
    private final int containerId, stateId, slot;
    private final ItemStack itemStack;

    public ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack itemStack) {
        this.containerId = containerId; this.stateId = stateId; this.slot = slot; this.itemStack = itemStack.m_41777_();
    }
    public void m_5797_(ClientGamePacketListener listener) { listener.m_5735_(this); }
    public int m_131982_() { return containerId; }
    public int m_131989_() { return slot; }
    public ItemStack m_131990_() { return itemStack; }
}
