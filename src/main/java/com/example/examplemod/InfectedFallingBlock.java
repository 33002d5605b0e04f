/*
 * Falling block that mirrors an original block. It forwards its four shape queries, and m_6248_
 * when the original also falls, to that block, passing a state rebuilt by getOriginalState. It
 * drops no loot and names itself through a translatable format that wraps the original's name. It
 * also adds the shared infected particles on top of the normal falling-block animation.
 */
package com.example.examplemod;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class InfectedFallingBlock extends FallingBlock {
    /**
     * The block this one mirrors; it is fixed at construction and receives every forwarded query.
     */
    private final Block originalBlock;

    public InfectedFallingBlock(Block originalBlock, BlockBehaviour.Properties properties) {
        super(properties);
        this.originalBlock = originalBlock;
    }

    public Block getOriginalBlock() {
        return originalBlock;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        super.m_214162_(state, level, pos, random);
        InfectedBlockHelper.animateTick(state, level, pos, random);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        return List.of();
    }

    @Override
    public MutableComponent m_49954_() {
        return Component.m_237110_("afterdeath.infected_block_name_format", originalBlock.m_49954_());
    }

    /**
     * Rebuilds the original's state on each call: it begins at the original's default state and
     * copies every property of state that the original also declares. For example, if both blocks
     * have a facing property, its value carries over. A property that only the infected block has
     * is skipped.
     */
    protected BlockState getOriginalState(BlockState state) {
        BlockState originalState = originalBlock.m_49966_();
        for (Property<?> property : state.m_61147_()) {
            if (originalState.m_61138_(property)) {
                originalState = copyProperty(originalState, property, state);
            }
        }
        return originalState;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> BlockState copyProperty(BlockState targetState, Property<T> property, BlockState sourceState) {
        return targetState.m_61124_(property, sourceState.m_61143_(property));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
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
        return originalBlock.m_7952_(getOriginalState(state), level, pos);
    }

    @Override
    public int m_6248_(BlockState state, BlockGetter level, BlockPos pos) {
        // Only a FallingBlock original has m_6248_ to delegate to. Any other original falls back
        // to the inherited value for the infected state.
        if (originalBlock instanceof FallingBlock fallingBlock) {
            return fallingBlock.m_6248_(getOriginalState(state), level, pos);
        }
        return super.m_6248_(state, level, pos);
    }
}
