// Stand-in for Minecraft ClientboundRemoveEntitiesPacket: tells the client which entities (by id) left the server level.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundRemoveEntitiesPacket implements Packet<ClientGamePacketListener> {
    private final int[] ids;

    public ClientboundRemoveEntitiesPacket(int... ids) { this.ids = ids.clone(); }
    public void m_5797_(ClientGamePacketListener listener) { listener.m_182633_(this); }
    public int[] m_182730_() { return ids.clone(); }
}
