// Stand-in for Minecraft ClientboundSetHealthPacket: tells the client its player's health, food and saturation.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundSetHealthPacket implements Packet<ClientGamePacketListener> {
    private final float health, saturation;
    private final int food;

    /**
     * Built from values only; Minecraft's packet is also read from and written to a byte buffer.
     */
    public ClientboundSetHealthPacket(float health, int food, float saturation) { this.health = health; this.food = food; this.saturation = saturation; }
    public void m_5797_(ClientGamePacketListener listener) { listener.m_7710_(this); }
    public float m_133247_() { return health; }
    public int m_133250_() { return food; }
    public float m_133251_() { return saturation; }
}
