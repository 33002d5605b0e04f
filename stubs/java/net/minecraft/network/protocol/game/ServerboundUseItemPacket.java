// Stand-in for Minecraft ServerboundUseItemPacket: the player uses the item in a hand.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;

public class ServerboundUseItemPacket implements Packet<ServerGamePacketListener> {
    private final InteractionHand hand;
    private final int sequence;

    public ServerboundUseItemPacket(InteractionHand hand, int sequence) { this.hand = hand; this.sequence = sequence; }
    public void m_5797_(ServerGamePacketListener listener) { listener.handleUseItem(this); }
    public InteractionHand m_134710_() { return hand; }
}
