// Stand-in for Minecraft ServerboundPlayerActionPacket: a player action such as finishing digging a block or dropping the held item.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.Packet;

public class ServerboundPlayerActionPacket implements Packet<ServerGamePacketListener> {
    private final Action action;
    private final BlockPos pos;
    private final Direction direction;

    public ServerboundPlayerActionPacket(Action action, BlockPos pos, Direction direction) { this.action = action; this.pos = pos; this.direction = direction; }
    public void m_5797_(ServerGamePacketListener listener) { listener.handlePlayerAction(this); }
    public BlockPos m_134282_() { return pos; }
    public Action m_134285_() { return action; }

    public enum Action {
        STOP_DESTROY_BLOCK, DROP_ALL_ITEMS, DROP_ITEM
    }
}
