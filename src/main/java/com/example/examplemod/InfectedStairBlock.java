/*
 * Makes a stair block that stands in for another block, originalBlock, and borrows its behaviour.
 * Shape, occlusion and tick queries rebuild an originalBlock state from the properties both blocks
 * share and hand that state to originalBlock. The block drops no items and names itself through a
 * translation key wrapped around originalBlock's name. When originalBlock is a WeatheringCopper,
 * random ticks may step it to the next copper block and swap in that block's infected counterpart
 * from ExampleMod.ORIGINAL_TO_INFECTED_BLOCK. Waterlogging accepts vanilla water and both infected
 * water fluids and reports infected water as its fluid. Placement, neighbour changes, shape
 * updates and fluid placement each schedule an infected water tick through InfectedBlockBehavior.
 */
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
import net.minecraft.world.level.block.StairBlock;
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

public class InfectedStairBlock extends StairBlock {
    /**
     * Fixed at construction and read by every delegating override, by the name lookup and by the
     * copper branch.
     */
    private final Block originalBlock;

    public InfectedStairBlock(Block originalBlock, BlockBehaviour.Properties properties) {
        // The lambda captures the constructor argument, so m_49966_ on originalBlock is evaluated
        // only when the supplier is invoked, not at this call.
        super(() -> originalBlock.m_49966_(), properties);
        this.originalBlock = originalBlock;
    }

    public Block getOriginalBlock() {
        return originalBlock;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Handed entirely to InfectedBlockHelper.animateTick, which InfectedWallBlock also calls,
        // so both shapes run the same code.
        InfectedBlockHelper.animateTick(state, level, pos, random);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        // Returns an empty immutable list whatever the builder holds, so this call never yields
        // any items.
        return List.of();
    }

    @Override
    public MutableComponent m_49954_() {
        // The translation key gets originalBlock's own name as its argument, so each infected
        // variant is labelled from the block it copies.
        return Component.m_237110_("afterdeath.infected_block_name_format",
            originalBlock.m_49954_());
    }

    /**
     * Builds an originalBlock state mirroring this one: it starts from originalBlock.m_49966_()
     * and copies only the properties that state also carries. Example: if state has A=x and B=y
     * and the base state defines only B, the result is the base state with B=y, and A is dropped.
     */
    protected BlockState getOriginalState(BlockState state) {
        BlockState originalState = originalBlock.m_49966_();
        for (Property<?> prop : state.m_61147_()) {
            if (originalState.m_61138_(prop)) {
                originalState = applyProperty(originalState, prop, state);
            }
        }
        return originalState;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> BlockState applyProperty(BlockState targetState,
            Property<T> prop, BlockState sourceState) {
        // The type parameter ties the value to its property, so a wildcard Property<?> from the
        // loop can be passed to m_61124_ and read with m_61143_ as one type.
        return targetState.m_61124_(prop, sourceState.m_61143_(prop));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // originalBlock receives a state of its own, built by getOriginalState, rather than this
        // stair's state. The three shape methods that follow convert the state the same way.
        return originalBlock.m_5940_(getOriginalState(state), level, pos, context);
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return originalBlock.m_5939_(getOriginalState(state), level, pos, context);
    }

    @Override
    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return originalBlock.m_5909_(getOriginalState(state), level, pos, context);
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        // Use the original block's occlusion shape for opacity/lighting
        return originalBlock.m_7952_(getOriginalState(state), level, pos);
    }

    @Override
    public boolean m_6724_(BlockState state) {
        // True whenever originalBlock is a WeatheringCopper, even if originalBlock's own answer
        // for the converted state is false. This pairs with the copper branch in m_213898_.
        return originalBlock.m_6724_(getOriginalState(state)) 
            || originalBlock instanceof WeatheringCopper;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (originalBlock instanceof WeatheringCopper weatheringCopper) {
            // Handle oxidation
            BlockState originalState = getOriginalState(state);
            // m_142377_ on the copper block supplies the second probability threshold used just
            // below.
            float chance = weatheringCopper.m_142377_();

            // Both random draws must pass: the fixed 0.05688889F gate and the copper chance. With
            // a chance of 0.75, the combined odds per call are about 0.05688889 × 0.75 ≈ 0.0427.
            if (random.m_188501_() < 0.05688889F && random.m_188501_() < chance) {
                // m_142123_ gives an Optional next state. When it is empty, the lambda never runs
                // and nothing changes.
                weatheringCopper.m_142123_(originalState).ifPresent(nextOriginalState -> {
                    Block nextOriginalBlock = nextOriginalState.m_60734_();
                    // A null lookup means the next block has no infected counterpart, and the
                    // current block is left as it is.
                    Block nextInfectedBlock = ExampleMod.ORIGINAL_TO_INFECTED_BLOCK.get(nextOriginalBlock);
                    
                    if (nextInfectedBlock != null) {
                        // The new infected state carries over every property value it shares with
                        // the next original state, so those values survive the swap.
                        BlockState nextInfectedState = getMatchingState(nextOriginalState, nextInfectedBlock);
                        level.m_46597_(pos, nextInfectedState);
                    }
                });
            }
        } else {
            // Originals that are not copper run their own tick logic on a converted state at this
            // position, so any world changes they make target this block's position.
            originalBlock.m_213898_(getOriginalState(state), level, pos, random);
        }
    }

    /**
     * Does the reverse of getOriginalState: it starts from infectedBlock's m_49966_() and copies
     * only the properties it shares with originalState. It is static because it depends only on
     * its arguments.
     */
    private static BlockState getMatchingState(BlockState originalState, Block infectedBlock) {
        BlockState newState = infectedBlock.m_49966_();
        
        // Copy each property from the original state if it exists in the new block
        for (Property<?> property : originalState.m_61147_()) {
            if (newState.m_61138_(property)) {
                newState = m_152454_(originalState, newState, property);
            }
        }
        
        return newState;
    }

    /**
     * Does the same typed copy as applyProperty, reading from src and writing into dest.
     */
    private static <T extends Comparable<T>> BlockState m_152454_(
            BlockState src, BlockState dest, Property<T> property) {
        return dest.m_61124_(property, src.m_61143_(property));
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        // Use our custom infected water fluid instead of vanilla water
        if (state.m_61138_(BlockStateProperties.f_61362_) &&
            state.m_61143_(BlockStateProperties.f_61362_)) {
            // Only states that both define f_61362_ and have it set to true report a fluid, and
            // they return infected water from m_76068_(false).
            return ExampleMod.INFECTED_WATER.get().m_76068_(false);
        }
        // States without the property, or with it false, fall back to StairBlock's answer.
        return super.m_5888_(state);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, 
                             LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Update waterlogged state first
        BlockState updated = super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
        
        // Then schedule an infected water tick
        InfectedBlockBehavior.scheduleInfectedWaterTick(updated, level, pos);
        
        // The super result is returned unchanged, so scheduling never alters the state this update
        // produces. The tick is scheduled with that post-update state.
        return updated;
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // The inherited placement work runs before the tick is scheduled.
        super.m_6807_(state, level, pos, oldState, isMoving);
        
        // When block is placed, schedule an infected water tick
        InfectedBlockBehavior.scheduleInfectedWaterTick(state, level, pos);
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        // The inherited neighbour handling runs first. The schedule call that follows uses the
        // incoming state, not anything super may have written.
        super.m_6861_(state, level, pos, block, fromPos, isMoving);
        
        // When neighbor changes, schedule an infected water tick
        InfectedBlockBehavior.scheduleInfectedWaterTick(state, level, pos);
    }

    // Fluid logging support - allows this block to be waterlogged itself
    @Override
    public boolean m_6044_(BlockGetter level, BlockPos pos, BlockState state, Fluid fluid) {
        // Accepts a fluid only while f_61362_ is false and the fluid is Fluids.f_76193_ or either
        // infected water fluid. Any other fluid, or an already set property, is refused.
        return !state.m_61143_(BlockStateProperties.f_61362_) &&
            (fluid == Fluids.f_76193_ || 
             fluid == ExampleMod.INFECTED_WATER.get() ||
             fluid == ExampleMod.FLOWING_INFECTED_WATER.get());
    }

    @Override
    public boolean m_7361_(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluidState) {
        Fluid fluid = fluidState.m_76152_();
        // Accepts the same three fluids as m_6044_, and only while f_61362_ is still false.
        // Otherwise the method returns false and writes nothing.
        if ((fluid == Fluids.f_76193_ || 
             fluid == ExampleMod.INFECTED_WATER.get() ||
             fluid == ExampleMod.FLOWING_INFECTED_WATER.get()) 
            && !state.m_61143_(BlockStateProperties.f_61362_)) {
            
            // The world write and the tick scheduling happen only when level.m_5776_() is false.
            // Otherwise the method still returns true below without writing.
            if (!level.m_5776_()) {
                // Writes the state with f_61362_ set to true using flag 3. The tick is scheduled
                // with a freshly built copy of that state, because the local state still holds
                // false.
                level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61362_, true), 3);
                // When we become waterlogged, schedule an infected water tick
                InfectedBlockBehavior.scheduleInfectedWaterTick(
                    state.m_61124_(BlockStateProperties.f_61362_, true), level, pos);
            }
            return true;
        }
        return false;
    }

    @Override
    public ItemStack m_142598_(LevelAccessor level, BlockPos pos, BlockState state) {
        // Only a state with f_61362_ true has fluid to give. The bucket is returned in every case,
        // but the world changes only when m_5776_() is false.
        if (state.m_61143_(BlockStateProperties.f_61362_)) {
            if (!level.m_5776_()) {
                // Clears f_61362_ in the world. Then, if m_60710_ fails for the incoming state at
                // pos, the block is removed via m_46961_ with true.
                level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61362_, false), 3);
                if (!state.m_60710_(level, pos)) {
                    level.m_46961_(pos, true);
                }
            }
            // Picking up the water yields an infected water bucket
            return new ItemStack(ExampleMod.INFECTED_WATER_BUCKET.get());
        }
        // When f_61362_ is false there is nothing to take, so ItemStack.f_41583_ is returned and
        // the world is left untouched.
        return ItemStack.f_41583_;
    }
}
