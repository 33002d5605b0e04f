// Stand-in for Minecraft ClientLevel: the client's view of a dimension; blocks, fluids and time read through from the integrated server's level, own client entities.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;

public class ClientLevel extends Level {
    private final Level source;
    public ClientLevel(Level source) { super(source.m_46472_(), true, source.m_204166_(new BlockPos(0, 0, 0))); this.source = source; }
    @Override public LevelChunk m_6325_(int chunkX, int chunkZ) { return source.m_6325_(chunkX, chunkZ); }
    @Override public BlockState m_8055_(BlockPos pos) { return source.m_8055_(pos); }
    @Override public FluidState m_6425_(BlockPos pos) { return source.m_6425_(pos); }
    @Override public long m_46467_() { return source.m_46467_(); }
    @Override public long m_46468_() { return source.m_46468_(); }

    public Player m_46003_(UUID uuid) {
        for (Player player : m_6907_()) if (player.m_20148_().equals(uuid)) return player;
        return null;
    }

    public void m_104804_() { for (Entity entity : List.copyOf(entities)) if (!entity.m_213877_()) entity.m_8119_(); }
}
