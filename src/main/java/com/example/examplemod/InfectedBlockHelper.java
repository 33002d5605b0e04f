/*
 * Static helpers shared by the infected block classes: a particle effect for animation ticks, and
 * conversion of block states between an infected block and its original by copying each property
 * that both blocks declare. getVanillaState looks the block up in
 * ExampleMod.INFECTED_TO_ORIGINAL_BLOCK and returns the state unchanged when there is no entry.
 */
package com.example.examplemod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class InfectedBlockHelper {
    private InfectedBlockHelper() {
    }

    public static void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Particles appear only on ticks where m_188503_(5) returns zero. x and z are spread
        // across the block's column, and y starts one block up from pos.
        if (random.m_188503_(5) == 0) {
            double x = pos.m_123341_() + random.m_188500_();
            double y = pos.m_123342_() + 1.0 + random.m_188500_() * 0.1;
            double z = pos.m_123343_() + random.m_188500_();
            level.m_7106_(ParticleTypes.f_123811_, x, y, z, 0.1, 0.4, 0.1);
        }
    }

    /**
     * Starts from infectedBlock's default state and overwrites only the properties it also
     * declares. Properties that only one of the two blocks has are ignored, and any property left
     * unset keeps the infected block's default.
     */
    public static BlockState getMatchingState(BlockState originalState, Block infectedBlock) {
        BlockState newState = infectedBlock.m_49966_();
        for (Property<?> property : originalState.m_61147_()) {
            if (newState.m_61138_(property)) {
                newState = copyProperty(originalState, newState, property);
            }
        }
        return newState;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> BlockState copyProperty(BlockState src, BlockState dest, Property<T> property) {
        return dest.m_61124_(property, src.m_61143_(property));
    }

    public static BlockState getVanillaState(BlockState state) {
        Block block = state.m_60734_();
        Block originalBlock = ExampleMod.INFECTED_TO_ORIGINAL_BLOCK.get(block);
        if (originalBlock != null) {
            return getMatchingState(state, originalBlock);
        }
        return state;
    }
}
