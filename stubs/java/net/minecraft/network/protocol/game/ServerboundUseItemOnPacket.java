// Stand-in for Minecraft ServerboundUseItemOnPacket: the player uses the item in a hand on a block.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;

public class ServerboundUseItemOnPacket implements Packet<ServerGamePacketListener> {
    private final InteractionHand hand;
    private final BlockHitResult blockHit;
    /**
     * sequence is stored, but unlike Minecraft no getter returns it.
     */
    private final int sequence;

    public ServerboundUseItemOnPacket(InteractionHand hand, BlockHitResult blockHit, int sequence) { this.hand = hand; this.blockHit = blockHit; this.sequence = sequence; }
    public void m_5797_(ServerGamePacketListener listener) { listener.handleUseItemOn(this); }
    public InteractionHand m_134706_() { return hand; }
    public BlockHitResult m_134708_() { return blockHit; }
}
