// Stand-in for Minecraft RenderChunkRegion: the block view a chunk section is built from (block states read from the level; a fluid is its block state's).
package net.minecraft.client.renderer.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class RenderChunkRegion implements BlockAndTintGetter {
    protected final Level f_112908_;
    public RenderChunkRegion(Level level) { this.f_112908_ = level; }
    @Override public BlockState m_8055_(BlockPos pos) { return f_112908_.m_8055_(pos); }
    public FluidState getFluidState(BlockPos pos) { return m_8055_(pos).m_60819_(); }
    @Override public FluidState m_6425_(BlockPos pos) { return getFluidState(pos); }
}
