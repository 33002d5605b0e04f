// Stand-in for Minecraft LevelChunk: a 16x16 column of block states in 16-high sections
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final BlockState[][] sections = new BlockState[(Level.MAX_Y - Level.MIN_Y) >> 4][];

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos);
        this.level = level;
    }

    public Level m_62953_() { return level; }
    public BlockState[][] getSections() { return sections; }
    private static int index(int x, int y, int z) { return (y & 15) << 8 | (z & 15) << 4 | x & 15; }

    public BlockState m_8055_(BlockPos pos) {
        int s = (pos.m_123342_() - Level.MIN_Y) >> 4;
        BlockState[] section = s < 0 || s >= sections.length ? null : sections[s];
        BlockState state = section == null ? null : section[index(pos.m_123341_(), pos.m_123342_(), pos.m_123343_())];
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    public FluidState m_6425_(BlockPos pos) { return getFluidState(pos); }

    public FluidState getFluidState(BlockPos pos) {
        return getFluidState(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    public FluidState getFluidState(int x, int y, int z) { return m_8055_(new BlockPos(x, y, z)).m_60819_(); }

    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        int s = (pos.m_123342_() - Level.MIN_Y) >> 4;
        if (s < 0 || s >= sections.length) return null;
        BlockState old = m_8055_(pos);
        if (old == state) return null;
        if (sections[s] == null) sections[s] = new BlockState[4096];
        sections[s][index(pos.m_123341_(), pos.m_123342_(), pos.m_123343_())] = state;
        // Only the new state's place hook runs; Minecraft also runs the old state's remove hook
        // and updates heightmaps and block entities.
        if (!level.f_46443_) state.m_60696_(level, pos, old, isMoving);
        return old;
    }
}
