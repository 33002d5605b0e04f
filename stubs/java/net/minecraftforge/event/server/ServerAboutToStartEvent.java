// Stand-in for Forge ServerAboutToStartEvent: posted before the integrated server loads its levels.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class ServerAboutToStartEvent extends Event {
    public ServerAboutToStartEvent(MinecraftServer server) {
    }
}
