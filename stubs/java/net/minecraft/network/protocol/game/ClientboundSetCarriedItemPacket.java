// Stand-in for Minecraft ClientboundSetCarriedItemPacket: tells the client which hotbar slot is selected.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundSetCarriedItemPacket implements Packet<ClientGamePacketListener> {
    private final int slot;

    public ClientboundSetCarriedItemPacket(int slot) { this.slot = slot; }
    public void m_5797_(ClientGamePacketListener listener) { listener.m_5547_(this); }
    public int m_133150_() { return slot; }
}
