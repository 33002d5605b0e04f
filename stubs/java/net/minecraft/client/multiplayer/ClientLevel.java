// Stand-in for Minecraft ClientLevel: the client's view of a dimension; blocks, fluids and time read through from the integrated server's level, own client entities.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;

public class ClientLevel extends Level {
    private final Level source;
    /** Sounds played on this client, in order (nothing is heard). */
    public final List<SoundEvent> playedSounds = new ArrayList<>();
    public ClientLevel(Level source) { super(source.m_46472_(), true, source.m_204166_(new BlockPos(0, 0, 0))); this.source = source; }
    @Override public LevelChunk m_6325_(int chunkX, int chunkZ) { return source.m_6325_(chunkX, chunkZ); }
    @Override public BlockState m_8055_(BlockPos pos) { return source.m_8055_(pos); }
    // Fluids are read through the client's own copy of each chunk: the server's block states, but looked up on the client side.
    private final java.util.Map<Long, LevelChunk> clientChunks = new java.util.HashMap<>();
    @Override public FluidState m_6425_(BlockPos pos) {
        if (m_151570_(pos)) return source.m_6425_(pos);
        return clientChunks.computeIfAbsent(net.minecraft.world.level.ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4),
                k -> new LevelChunk(this, new net.minecraft.world.level.ChunkPos(pos.m_123341_() >> 4, pos.m_123343_() >> 4)) {
                    @Override public BlockState m_8055_(BlockPos at) { return source.m_8055_(at); }
                }).getFluidState(pos);
    }
    @Override public long m_46467_() { return source.m_46467_(); }
    @Override public long m_46468_() { return source.m_46468_(); }

    @Override public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) { playedSounds.add(sound); }

    public Player m_46003_(UUID uuid) {
        for (Player player : m_6907_()) if (player.m_20148_().equals(uuid)) return player;
        return null;
    }

    public final java.util.ArrayDeque<net.minecraft.core.particles.ParticleOptions> particles = new java.util.ArrayDeque<>();
    @Override public void m_7106_(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Only the particle options are queued, with the oldest dropped past 16384; Minecraft
        // hands each particle to its particle engine instead.
        if (particles.size() >= 16384) particles.poll();
        particles.add(particle);
    }

    public Entity getEntity(int id) {
        for (Entity entity : entities) if (entity.m_19879_() == id) return entity;
        return null;
    }

    public void m_171642_(int id, Entity.RemovalReason reason) {
        // Players are skipped, unlike Minecraft, which removes whatever entity has the id.
        for (Entity entity : List.copyOf(entities)) if (entity.m_19879_() == id && !(entity instanceof Player)) { entity.m_142687_(reason); entities.remove(entity); }
    }

    public void m_104804_() { for (Entity entity : List.copyOf(entities)) if (!entity.m_213877_()) entity.m_8119_(); }
}
