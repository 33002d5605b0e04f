/*
 * Leaf block that keeps LeavesBlock's behaviour and sends naming, its item list, fluid handling
 * and an extra per-tick step to the shared InfectedBlockBehavior helper. It holds only the block
 * it stands in for. Its three state-change hooks each call their super method first. Each then
 * asks InfectedBlockBehavior.scheduleInfectedWaterTick to look at the resulting state, so fluid
 * scheduling follows whatever the parent changed.
 */
package com.example.examplemod;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;

/**
 * Infected leaves block.
 * Takes a reference to the original block for naming.
 * Inherits tick and decay logic from LeavesBlock.
 */
public class InfectedLeavesBlock extends LeavesBlock {
    /**
     * The block this leaf variant stands in for. Here only m_49954_ reads it, and it passes the
     * block to InfectedBlockBehavior.name.
     */
    private final Block originalBlock;

    public InfectedLeavesBlock(Block originalBlock, BlockBehaviour.Properties properties) {
        super(properties);
        this.originalBlock = originalBlock;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Super runs first so the inherited LeavesBlock step is kept, and
        // InfectedBlockBehavior.animateTick only adds to it.
        super.m_214162_(state, level, pos, random);
        InfectedBlockBehavior.animateTick(state, level, pos, random);
    }

    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        return InfectedBlockBehavior.noDrops(state, builder);
    }

    public MutableComponent m_49954_() {
        return InfectedBlockBehavior.name(originalBlock);
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        // The parent's fluid state is computed first and passed in with the block state, so
        // InfectedBlockBehavior.fluidState chooses between them.
        return InfectedBlockBehavior.fluidState(state, super.m_5888_(state));
    }

    public boolean m_6044_(BlockGetter level, BlockPos pos, BlockState state, Fluid fluid) {
        // Only the state and the fluid reach the helper; level and pos play no part in this check.
        return InfectedBlockBehavior.canPlaceLiquid(state, fluid);
    }

    public boolean m_7361_(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluidState) {
        return InfectedBlockBehavior.placeLiquid(level, pos, state, fluidState);
    }

    public ItemStack m_142598_(LevelAccessor level, BlockPos pos, BlockState state) {
        return InfectedBlockBehavior.pickupBlock(level, pos, state);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // The helper gets the state super returns, not the incoming one, so it sees any change the
        // parent made. That same value is returned unchanged.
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
}
