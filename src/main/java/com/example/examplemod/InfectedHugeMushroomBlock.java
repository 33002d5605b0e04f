/*
 * Subclass of HugeMushroomBlock with the parent's behavior intact apart from three overrides, each
 * a one-line call into InfectedBlockBehavior. The properties given to the constructor go straight
 * to the parent.
 */
package com.example.examplemod;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HugeMushroomBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

/**
 * Infected block based on HugeMushroomBlock
 * - No drops
 * - Name based on the original block
 */
public class InfectedHugeMushroomBlock extends HugeMushroomBlock {
    /**
     * The block this one was made from; it is final, so the name derived from it cannot change
     * after construction.
     */
    private final Block originalBlock;

    public InfectedHugeMushroomBlock(Block originalBlock, BlockBehaviour.Properties properties) {
        super(properties);
        this.originalBlock = originalBlock;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        InfectedBlockBehavior.animateTick(state, level, pos, random);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        // The result is whatever the shared helper returns, so loot changes belong there, where
        // they also reach the honey and jukebox variants.
        return InfectedBlockBehavior.noDrops(state, builder);
    }

    @Override
    public MutableComponent m_49954_() {
        return InfectedBlockBehavior.name(originalBlock);
    }
}
