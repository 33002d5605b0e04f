package com.example.examplemod;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Wet sponge that soaked up infected water (placed by SpongeBlockMixin).
 * Copies the wet sponge's properties and gives off the infected particles.
 */
public class WetInfectedSpongeBlock extends Block {
    public WetInfectedSpongeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        InfectedBlockHelper.animateTick(state, level, pos, random);
    }
}
