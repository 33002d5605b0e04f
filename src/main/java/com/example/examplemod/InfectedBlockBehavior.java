/*
 * Stateless static helpers for infected blocks. They suppress drops, build a translated name
 * around the original block's name, treat the f_61362_ property as holding infected water, and
 * rebuild the original block's state for face-culling decisions. placeLiquid and pickupBlock
 * toggle f_61362_ with flag 3. Setting it also schedules an INFECTED_WATER tick, and fluidState
 * then reports infected water whichever of the three accepted fluids was placed.
 */
package com.example.examplemod;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.loot.LootParams;

public final class InfectedBlockBehavior {
    private InfectedBlockBehavior() {
    }

    public static void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        InfectedBlockHelper.animateTick(state, level, pos, random);
    }

    /**
     * Ignores both arguments and always returns an empty immutable list.
     */
    public static List<ItemStack> noDrops(BlockState state, LootParams.Builder builder) {
        return List.of();
    }

    public static MutableComponent name(Block originalBlock) {
        // The translation key receives the original block's m_49954_() as its argument.
        return Component.m_237110_("afterdeath.infected_block_name_format", originalBlock.m_49954_());
    }

    public static FluidState fluidState(BlockState state, FluidState fallback) {
        // A waterlogged state always reports an INFECTED_WATER source, even if plain
        // Fluids.f_76193_ was placed. States lacking the property fall back.
        if (isWaterlogged(state)) {
            return ExampleMod.INFECTED_WATER.get().m_76068_(false);
        }
        return fallback;
    }

    public static boolean canPlaceLiquid(BlockState state, Fluid fluid) {
        // True only when the property exists, is currently false, and the fluid is one of the
        // three listed; an already filled block refuses.
        return state.m_61138_(BlockStateProperties.f_61362_)
                && !state.m_61143_(BlockStateProperties.f_61362_)
                && (fluid == Fluids.f_76193_
                || fluid == ExampleMod.INFECTED_WATER.get()
                || fluid == ExampleMod.FLOWING_INFECTED_WATER.get());
    }

    public static boolean placeLiquid(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluidState) {
        Fluid fluid = fluidState.m_76152_();
        if (!canPlaceLiquid(state, fluid)) {
            return false;
        }
        // The state change and tick happen only when m_5776_() is false. The method still returns
        // true otherwise, so callers treat the fluid as accepted.
        if (!level.m_5776_()) {
            BlockState nextState = state.m_61124_(BlockStateProperties.f_61362_, true);
            level.m_7731_(pos, nextState, 3);
            // Uses nextState, because the old state is not waterlogged and would schedule nothing.
            scheduleInfectedWaterTick(nextState, level, pos);
        }
        return true;
    }

    public static ItemStack pickupBlock(LevelAccessor level, BlockPos pos, BlockState state) {
        // Non-waterlogged states yield an empty stack and leave the world unchanged.
        if (!isWaterlogged(state)) {
            return ItemStack.f_41583_;
        }
        if (!level.m_5776_()) {
            BlockState nextState = state.m_61124_(BlockStateProperties.f_61362_, false);
            level.m_7731_(pos, nextState, 3);
            // If the drained state fails m_60710_ at pos, m_46961_(pos, true) runs on it.
            if (!nextState.m_60710_(level, pos)) {
                level.m_46961_(pos, true);
            }
        }
        // The bucket is returned even when m_5776_() skipped the world change.
        return new ItemStack(ExampleMod.INFECTED_WATER_BUCKET.get());
    }

    public static void scheduleInfectedWaterTick(BlockState state, LevelAccessor level, BlockPos pos) {
        if (isWaterlogged(state)) {
            // The tick is scheduled only for waterlogged states, with a delay taken from
            // INFECTED_WATER's m_6718_(level).
            level.m_186469_(pos, ExampleMod.INFECTED_WATER.get(),
                    ExampleMod.INFECTED_WATER.get().m_6718_(level));
        }
    }

    public static boolean isWaterlogged(BlockState state) {
        // Testing m_61138_ first keeps m_61143_ from being asked for a property the state lacks.
        return state.m_61138_(BlockStateProperties.f_61362_)
                && state.m_61143_(BlockStateProperties.f_61362_);
    }

    /**
     * Starts from originalBlock's m_49966_() and copies only properties the original also has. For
     * example, f_61362_ is dropped if the original block lacks it.
     */
    public static BlockState originalState(Block originalBlock, BlockState infectedState) {
        BlockState originalState = originalBlock.m_49966_();
        for (Property<?> property : infectedState.m_61147_()) {
            if (originalState.m_61138_(property)) {
                originalState = copyProperty(infectedState, originalState, property);
            }
        }
        return originalState;
    }

    public static boolean skipRenderingLikeOriginal(Block originalBlock, BlockState state, BlockState adjacentState, Direction direction) {
        BlockState originalState = originalState(originalBlock, state);
        BlockState originalAdjacent = adjacentState;
        // Neighbours not found in INFECTED_TO_ORIGINAL_BLOCK pass through unchanged. Mapped ones
        // are converted, so the original block's m_6104_ compares original states on both sides.
        Block adjacentOriginal = ExampleMod.INFECTED_TO_ORIGINAL_BLOCK.get(adjacentState.m_60734_());
        if (adjacentOriginal != null) {
            originalAdjacent = originalState(adjacentOriginal, adjacentState);
        }
        return originalBlock.m_6104_(originalState, originalAdjacent, direction);
    }

    public static boolean canPlaceLiquidInOriginal(BlockGetter level, BlockPos pos, BlockState state, Fluid fluid) {
        // Ignores level and pos and applies only the state and fluid rules.
        return canPlaceLiquid(state, fluid);
    }

    /**
     * Typed helper so the value read and the value written share one T, which the wildcard
     * Property<?> in originalState cannot express directly.
     */
    private static <T extends Comparable<T>> BlockState copyProperty(BlockState src, BlockState dest, Property<T> property) {
        return dest.m_61124_(property, src.m_61143_(property));
    }
}
