// Stand-in for Minecraft ClientboundSetEntityDataPacket: tells the client an entity's synced data values (by accessor id).
package net.minecraft.network.protocol.game;

import java.util.Map;
import net.minecraft.network.protocol.Packet;

public class ClientboundSetEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final Map<Integer, Object> values;

    public ClientboundSetEntityDataPacket(int id, Map<Integer, Object> values) { this.id = id; this.values = Map.copyOf(values); }
    public void m_5797_(ClientGamePacketListener listener) { listener.handleSetEntityData(this); }
    public int id() { return id; }
    public Map<Integer, Object> packedItems() { return values; }
}
