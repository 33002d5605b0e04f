// Stand-in for Minecraft Connection: in-memory pipe; sent packets are queued and handled on the peer's tick.
package net.minecraft.network;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.network.protocol.Packet;

public class Connection {
    private final Queue<Packet<?>> inbound = new ConcurrentLinkedQueue<>();
    private Connection peer;
    private PacketListener packetListener;

    public static Connection[] localPair() {
        Connection client = new Connection(), server = new Connection();
        client.peer = server;
        server.peer = client;
        return new Connection[]{client, server};
    }
    public void m_129505_(PacketListener listener) { this.packetListener = listener; }
    /**
     * Queues the packet on the peer, while Minecraft's Connection sends it through a Netty
     * channel.
     */
    public void m_129512_(Packet<?> packet) { if (peer != null) peer.inbound.add(packet); }

    @SuppressWarnings("unchecked")
    public void m_129483_() {
        for (Packet<?> p; packetListener != null && (p = inbound.poll()) != null; ) ((Packet<PacketListener>) p).m_5797_(packetListener);
    }
}
