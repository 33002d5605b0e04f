// Stand-in for Minecraft PacketUtils: a packet that arrives off the server thread is handed to the server to run there.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.RunningOnDifferentThreadException;
import net.minecraft.server.level.ServerLevel;

public class PacketUtils {
    public static <T extends PacketListener> void ensureRunningOnSameThread(Packet<T> packet, T listener, ServerLevel level) {
        MinecraftServer server = level.m_7654_();
        if (!server.m_18695_()) {
            server.executeIfPossible(() -> packet.m_5797_(listener));
            throw RunningOnDifferentThreadException.RUNNING_ON_DIFFERENT_THREAD;
        }
    }
}
