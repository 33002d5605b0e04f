// Stand-in for Minecraft ServerGamePacketListener: server-side handler of the play packets the client sends.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ServerGamePacketListener extends PacketListener {
    void handleSetCarriedItem(ServerboundSetCarriedItemPacket packet);
    void handlePlayerAction(ServerboundPlayerActionPacket packet);
    void handleUseItem(ServerboundUseItemPacket packet);
    void handleUseItemOn(ServerboundUseItemOnPacket packet);
    void handleSetCreativeModeSlot(ServerboundSetCreativeModeSlotPacket packet);
}
