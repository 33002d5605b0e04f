// Stand-in for Minecraft GrassBlock: grass block, bone meal spreads it onto dirt, a random tick under a solid block turns it to dirt
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike vanilla, bone meal here turns nearby dirt with air above into grass instead of growing
 * plants, and random ticks never spread grass.
 */
public class GrassBlock extends Block implements BonemealableBlock {
    public GrassBlock(BlockBehaviour.Properties properties) { super(properties); }

    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (level.m_8055_(pos.m_7494_()).m_280555_()) {
            level.m_46597_(pos, Blocks.f_50493_.m_49966_());
        }
    }

    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean isClient) {
        return level.m_8055_(pos.m_7918_(0, 1, 0)).m_60795_();
    }

    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        for (int i = 0; i < 16; i++) {
            BlockPos p = pos.m_7918_(random.m_188503_(5) - 2, random.m_188503_(3) - 1, random.m_188503_(5) - 2);
            if (level.m_8055_(p).m_60713_(Blocks.f_50493_) && level.m_8055_(p.m_7918_(0, 1, 0)).m_60795_()) {
                level.m_7731_(p, m_49966_(), 3);
            }
        }
    }
}
