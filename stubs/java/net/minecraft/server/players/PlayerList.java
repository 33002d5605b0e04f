// Stand-in for Minecraft PlayerList: the server's online players, their saved data and advancements, login and respawn.
package net.minecraft.server.players;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> m_11314_() { return players; }
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.m_36316_().getName().equalsIgnoreCase(name)) return p;
        return null;
    }
    public PlayerAdvancements m_11296_(ServerPlayer player) {
        return advancements.computeIfAbsent(player.m_20148_(), id -> new PlayerAdvancements(server.getWorldDir().resolve("advancements").resolve(id + ".json")));
    }
    private File playerFile(ServerPlayer player) { return server.getWorldDir().resolve("playerdata").resolve(player.m_20148_() + ".dat").toFile(); }

    /**
     * Reads saved data straight from the playerdata file and sends no login packets, unlike
     * Minecraft.
     */
    public void m_11261_(Connection connection, ServerPlayer player) {
        File file = playerFile(player);
        if (file.isFile()) {
            try { player.m_20258_(NbtIo.m_128937_(file)); } catch (IOException e) { throw new UncheckedIOException(e); }
        }
        new ServerGamePacketListenerImpl(server, connection, player);
        players.add(player);
        player.m_284548_().m_8834_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void m_6765_(ServerPlayer player) {
        try {
            Path dir = server.getWorldDir().resolve("playerdata");
            Files.createDirectories(dir);
            NbtIo.m_128944_(player.m_20240_(new CompoundTag()), playerFile(player));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        PlayerAdvancements adv = advancements.get(player.m_20148_());
        if (adv != null) adv.m_135991_();
    }
    public void m_11302_() { for (ServerPlayer p : players) m_6765_(p); }

    /**
     * Always respawns at the default level's shared spawn centre, ignoring any bed or anchor, and
     * posts the respawn event with its flag fixed to false, unlike Minecraft.
     */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        players.remove(old);
        old.m_284548_().m_143261_(old, Entity.RemovalReason.DISCARDED);
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, old.m_36316_());
        player.f_8906_ = old.f_8906_;
        player.f_8906_.f_9743_ = player;
        player.m_9015_(old, keepEverything);
        BlockPos spawn = level.m_220360_();
        player.m_7678_(spawn.m_123341_() + 0.5D, spawn.m_123342_(), spawn.m_123343_() + 0.5D, 0.0F, 0.0F);
        level.m_8845_(player);
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
        return player;
    }
}
