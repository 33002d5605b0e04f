// Stand-in for Minecraft PacketListener: the side that handles incoming packets of a connection.
package net.minecraft.network;

public interface PacketListener {
}
