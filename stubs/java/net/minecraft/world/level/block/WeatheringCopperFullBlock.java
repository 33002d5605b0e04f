// Stand-in for Minecraft WeatheringCopperFullBlock: a full copper block that oxidises on random ticks
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class WeatheringCopperFullBlock extends Block implements WeatheringCopper {
    public WeatheringCopperFullBlock(BlockBehaviour.Properties properties) { super(properties); }
    public boolean m_6724_(BlockState state) { return f_154886_.get().containsKey(this); }

    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Skips Minecraft's scan of nearby copper, which can block or scale the change.
        if (random.m_188501_() < 0.05688889F && random.m_188501_() < m_142377_()) {
            m_142123_(state).ifPresent(next -> level.m_46597_(pos, next));
        }
    }
}
