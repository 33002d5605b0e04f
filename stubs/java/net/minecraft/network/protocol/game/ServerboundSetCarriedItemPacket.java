// Stand-in for Minecraft ServerboundSetCarriedItemPacket: the client selected a hotbar slot.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ServerboundSetCarriedItemPacket implements Packet<ServerGamePacketListener> {
    private final int slot;

    public ServerboundSetCarriedItemPacket(int slot) { this.slot = slot; }
    public void m_5797_(ServerGamePacketListener listener) { listener.handleSetCarriedItem(this); }
    public int m_134498_() { return slot; }
}
