/*
 * Static helpers that decide whether a block state may hold infected water, and that perform the
 * change. The checks read the f_61362_ property, the block's LiquidBlockContainer answers and the
 * mod's maps between infected and original blocks. tryPlaceInfectedWaterlogged places the infected
 * form of the block with f_61362_ set. If no such form exists, it keeps the same block with
 * f_61362_ set and records a marker in InfectedWaterloggedData. It then schedules a fluid tick and
 * queues spread around the position. canConvertVanillaWaterlogged reads that marker back, so a
 * marked position is not converted again.
 */
package com.example.examplemod;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public final class InfectedFluidHelper {
    private InfectedFluidHelper() {
    }

    public static boolean isInfectedWater(Fluid fluid) {
        return fluid == ExampleMod.INFECTED_WATER.get() || fluid == ExampleMod.FLOWING_INFECTED_WATER.get();
    }

    public static boolean isInfectedWater(FluidState fluidState) {
        return isInfectedWater(fluidState.m_76152_());
    }

    /**
     * Builds a block position from the entity's eye coordinates and tests only the fluid there,
     * unlike isInInfectedWater, which asks the entity's fluid type.
     */
    public static boolean isEyeInInfectedWater(Entity entity) {
        BlockPos eyePos = BlockPos.m_274561_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
        return isInfectedWater(entity.m_9236_().m_6425_(eyePos));
    }

    public static boolean isInInfectedWater(Entity entity) {
        return entity.isInFluidType(ExampleMod.INFECTED_WATER_TYPE.get());
    }

    /**
     * True only for a state that defines f_61362_ with it false and whose block, as a
     * LiquidBlockContainer, accepts plain water or either infected fluid; blocks that aren't
     * containers are refused.
     */
    public static boolean canPlaceInfectedWaterlogged(BlockGetter level, BlockPos pos, BlockState state) {
        if (!state.m_61138_(BlockStateProperties.f_61362_) || state.m_61143_(BlockStateProperties.f_61362_)) {
            return false;
        }

        if (state.m_60734_() instanceof LiquidBlockContainer container) {
            return container.m_6044_(level, pos, state, Fluids.f_76193_)
                    || container.m_6044_(level, pos, state, ExampleMod.INFECTED_WATER.get())
                    || container.m_6044_(level, pos, state, ExampleMod.FLOWING_INFECTED_WATER.get());
        }

        return false;
    }

    /**
     * Runs the state-only check first. An accessor that isn't a Level can't be looked up for a
     * marker, so it passes.
     */
    public static boolean canConvertVanillaWaterlogged(BlockGetter level, BlockPos pos, BlockState state) {
        if (!canConvertVanillaWaterlogged(state)) {
            return false;
        }

        // An infected variant that can itself be waterlogged always allows conversion.
        if (getInfectedWaterloggedHostState(state) != null) {
            return true;
        }

        return !(level instanceof Level realLevel)
                || !InfectedWaterloggedData.isMarked(realLevel, pos);
    }

    /**
     * Matches a state with f_61362_ set whose fluid is a plain water source and not already
     * infected.
     */
    public static boolean canConvertVanillaWaterlogged(BlockState state) {
        return state.m_61138_(BlockStateProperties.f_61362_)
                && state.m_61143_(BlockStateProperties.f_61362_)
                && state.m_60819_().m_76170_()
                && state.m_60819_().m_192917_(Fluids.f_76193_)
                && !isInfectedWater(state.m_60819_());
    }

    public static boolean tryPlaceInfectedWaterlogged(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluidState) {
        if (!isInfectedWater(fluidState)) {
            return false;
        }
        if (!canPlaceInfectedWaterlogged(level, pos, state)
                && !canConvertVanillaWaterlogged(level, pos, state)) {
            return false;
        }

        // Writes happen only when m_5776_ is false; the method still returns true so callers treat
        // the fluid as taken.
        if (!level.m_5776_()) {
            BlockState nextState = getInfectedWaterloggedHostState(state);
            boolean usesMarkerFallback = false;
            // No infected form exists: the block is kept with f_61362_ set, and usesMarkerFallback
            // records that only the marker tracks the infection.
            if (nextState == null) {
                nextState = state;
                if (nextState.m_61138_(BlockStateProperties.f_61362_)) {
                    nextState = nextState.m_61124_(BlockStateProperties.f_61362_, true);
                }
                usesMarkerFallback = true;
            }
            level.m_7731_(pos, nextState, 3);
            // The marker is stored only for ServerLevel; for other accessors the state change and
            // tick still happen without it.
            if (level instanceof ServerLevel serverLevel) {
                InfectedWaterloggedData.set(serverLevel, pos, usesMarkerFallback);
            }
            level.m_186469_(pos, ExampleMod.INFECTED_WATER.get(),
                    ExampleMod.INFECTED_WATER.get().m_6718_(level));
            if (level instanceof Level realLevel) {
                InfectedWaterSpreadQueue.scheduleAround(realLevel, pos);
            }
        }
        return true;
    }

    public static boolean isWaterlogged(BlockState state) {
        return state.m_61138_(BlockStateProperties.f_61362_) && state.m_61143_(BlockStateProperties.f_61362_);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState getInfectedWaterloggedHostState(BlockState state) {
        if (!state.m_61138_(BlockStateProperties.f_61362_)) {
            return null;
        }

        Block infectedBlock = null;
        if (ExampleMod.INFECTED_TO_ORIGINAL_BLOCK.containsKey(state.m_60734_())) {
            infectedBlock = state.m_60734_();
        } else {
            infectedBlock = ExampleMod.ORIGINAL_TO_INFECTED_BLOCK.get(state.m_60734_());
        }

        if (infectedBlock == null || !infectedBlock.m_49966_().m_61138_(BlockStateProperties.f_61362_)) {
            return null;
        }

        return InfectedBlockHelper.getMatchingState(state, infectedBlock)
                .m_61124_(BlockStateProperties.f_61362_, true);
    }
}
