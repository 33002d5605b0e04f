package com.example.examplemod;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.WeatheringCopper;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Infected block based on IronBarsBlock - replicates the behavior and appearance of the original block
 * - Same shape/form as the original block
 * - No drops
 * - Nome: "Infected [BlockName]"
 */
public class InfectedIronBarsBlock extends IronBarsBlock {
    private final Block originalBlock;

    public InfectedIronBarsBlock(Block originalBlock, BlockBehaviour.Properties properties) {
        super(properties);
        this.originalBlock = originalBlock;
    }

    public Block getOriginalBlock() {
        return this.originalBlock;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        InfectedBlockHelper.animateTick(state, level, pos, random);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        return List.of();
    }

    @Override
    public MutableComponent m_49954_() {
        return Component.m_237110_("afterdeath.infected_block_name_format", this.originalBlock.m_49954_());
    }

    /**
     * Converts the infected state to the original state (preserving properties)
     */
    protected BlockState getOriginalState(BlockState infectedState) {
        // Create the base state of the original block
        BlockState originalState = originalBlock.m_49966_();

        // Copy all compatible properties
        for (Property<?> property : infectedState.m_61147_()) {
            if (originalState.m_61138_(property)) {
                originalState = applyProperty(originalState, property, infectedState);
            }
        }

        return originalState;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> BlockState applyProperty(BlockState targetState, Property<T> property, BlockState sourceState) {
        return targetState.m_61124_(property, sourceState.m_61143_(property));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Use the same shape as the original block
        return originalBlock.m_5940_(getOriginalState(state), level, pos, context);
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Use the same collision shape as the original block
        return originalBlock.m_5939_(getOriginalState(state), level, pos, context);
    }

    @Override
    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Use the same visual shape as the original block
        return originalBlock.m_5909_(getOriginalState(state), level, pos, context);
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        // Use the same occlusion shape as the original block
        return originalBlock.m_7952_(getOriginalState(state), level, pos);
    }

    @Override
    public boolean m_6724_(BlockState state) {
        // Receives random ticks if the original block does or if it is a copper block
        return originalBlock.m_6724_(getOriginalState(state)) || originalBlock instanceof WeatheringCopper;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // If the original block is oxidizable, replicate the oxidation in the infected version
        if (originalBlock instanceof WeatheringCopper weatheringCopper) {
            // Get the equivalent original state
            BlockState originalState = getOriginalState(state);

            // Check whether it can oxidize (base chance of the copper tick, then the original block's chance)
            float chance = weatheringCopper.m_142377_();
            if (random.m_188501_() < 0.05688889F && random.m_188501_() < chance) {
                // Get the next oxidized state of the original block
                weatheringCopper.m_142123_(originalState).ifPresent(nextOriginalState -> {
                    // Look up the infected block matching the next state
                    Block nextOriginalBlock = nextOriginalState.m_60734_();
                    Block nextInfectedBlock = ExampleMod.ORIGINAL_TO_INFECTED_BLOCK.get(nextOriginalBlock);

                    if (nextInfectedBlock != null) {
                        // Get the next infected state
                        BlockState nextInfectedState = getMatchingState(nextOriginalState, nextInfectedBlock);

                        // Update to the next oxidized/infected state
                        level.m_46597_(pos, nextInfectedState);
                    }
                });
            }
        } else {
            // For other block types, act the same as the original
            originalBlock.m_213898_(getOriginalState(state), level, pos, random);
        }
    }

    // Helper to create the matching state
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState getMatchingState(BlockState originalState, Block infectedBlock) {
        BlockState infectedState = infectedBlock.m_49966_();

        // Copy all compatible properties
        for (Property<?> property : originalState.m_61147_()) {
            if (infectedState.m_61138_(property)) {
                Property rawProperty = property;
                Object value = originalState.m_61143_(rawProperty);
                infectedState = infectedState.m_61124_(rawProperty, (Comparable) value);
            }
        }
        return infectedState;
    }

    /**
     * Returns the fluid matching the block state.
     * IMPORTANT: If waterlogged, returns infected water.
     */
    @Override
    @SuppressWarnings("null")
    public FluidState m_5888_(BlockState state) {
        // If waterlogged, return infected water
        if (state.m_61138_(BlockStateProperties.f_61362_) && state.m_61143_(BlockStateProperties.f_61362_)) {
            return ExampleMod.INFECTED_WATER.get()
                .m_76068_(false);
        }

        // Otherwise, use the default behavior
        return super.m_5888_(state);
    }

    // ===== FLUID SUPPORT =====

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        BlockState updated = super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
        InfectedBlockBehavior.scheduleInfectedWaterTick(updated, level, pos);
        return updated;
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.m_6807_(state, level, pos, oldState, isMoving);
        InfectedBlockBehavior.scheduleInfectedWaterTick(state, level, pos);
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos fromPos, boolean isMoving) {
        super.m_6861_(state, level, pos, neighborBlock, fromPos, isMoving);
        InfectedBlockBehavior.scheduleInfectedWaterTick(state, level, pos);
    }

    @Override
    public boolean m_6044_(BlockGetter level, BlockPos pos, BlockState state, Fluid fluid) {
        return !state.m_61143_(BlockStateProperties.f_61362_) && (fluid == Fluids.f_76193_ || fluid == ExampleMod.INFECTED_WATER.get() || fluid == ExampleMod.FLOWING_INFECTED_WATER.get());
    }

    @Override
    public boolean m_7361_(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluidState) {
        Fluid fluid = fluidState.m_76152_();
        if ((fluid == Fluids.f_76193_ || fluid == ExampleMod.INFECTED_WATER.get() || fluid == ExampleMod.FLOWING_INFECTED_WATER.get()) && !state.m_61143_(BlockStateProperties.f_61362_)) {
            if (!level.m_5776_()) {
                level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61362_, true), 3);
                InfectedBlockBehavior.scheduleInfectedWaterTick(state.m_61124_(BlockStateProperties.f_61362_, true), level, pos);
            }
            return true;
        }
        return false;
    }

    @Override
    public ItemStack m_142598_(LevelAccessor level, BlockPos pos, BlockState state) {
        if (state.m_61143_(BlockStateProperties.f_61362_)) {
            if (!level.m_5776_()) {
                level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61362_, false), 3);
                if (!state.m_60710_(level, pos)) {
                    level.m_46961_(pos, true);
                }
            }
            return new ItemStack(ExampleMod.INFECTED_WATER_BUCKET.get());
        }
        return ItemStack.f_41583_;
    }
}
