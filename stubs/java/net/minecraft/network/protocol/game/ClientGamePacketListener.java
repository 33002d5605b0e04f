// Stand-in for Minecraft ClientGamePacketListener: client-side handler of the play packets the mod sends.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
    void m_5735_(ClientboundContainerSetSlotPacket packet);
    void m_5547_(ClientboundSetCarriedItemPacket packet);
    void m_182633_(ClientboundRemoveEntitiesPacket packet);
    void m_7710_(ClientboundSetHealthPacket packet);
    void handleSetEntityData(ClientboundSetEntityDataPacket packet);
}
