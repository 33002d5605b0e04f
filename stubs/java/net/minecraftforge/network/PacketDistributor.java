// Stand-in for Forge PacketDistributor: resolves a packet target to the server players that receive it.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    /**
     * This and TRACKING_CHUNK reach every player in the level, where Forge picks only the players
     * tracking the entity (plus the entity itself) or the chunk.
     */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(e -> playersIn(e.m_9236_()));
    public static final PacketDistributor<LevelChunk> TRACKING_CHUNK = new PacketDistributor<>(c -> playersIn(c.m_62953_()));

    private final Function<T, List<ServerPlayer>> resolver;

    private PacketDistributor(Function<T, List<ServerPlayer>> resolver) {
        this.resolver = resolver;
    }

    private static List<ServerPlayer> playersIn(Level level) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return List.of();
        }
        return serverLevel.m_7654_().m_6846_().m_11314_().stream().filter(p -> p.m_9236_() == level).toList();
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> resolver.apply(input.get()));
    }

    public record PacketTarget(Supplier<List<ServerPlayer>> players) {
    }
}
