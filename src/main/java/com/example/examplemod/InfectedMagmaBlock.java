/*
 * Magma variant that keeps MagmaBlock's other behaviour but hands its m_214162_ step, item list
 * and name to InfectedBlockBehavior. It names itself after the block it replaces.
 */
package com.example.examplemod;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.MagmaBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;

/**
 * Infected magma block.
 * Inherits damage-on-step behavior from MagmaBlock.
 */
public class InfectedMagmaBlock extends MagmaBlock {
    /**
     * Kept only so m_49954_ can pass it to InfectedBlockBehavior.name.
     */
    private final Block originalBlock;

    public InfectedMagmaBlock(Block originalBlock, BlockBehaviour.Properties properties) {
        super(properties);
        this.originalBlock = originalBlock;
    }

    /**
     * There is no super call, so only InfectedBlockBehavior.animateTick runs. InfectedLeavesBlock,
     * by contrast, runs the parent's version first.
     */
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        InfectedBlockBehavior.animateTick(state, level, pos, random);
    }

    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        return InfectedBlockBehavior.noDrops(state, builder);
    }

    public MutableComponent m_49954_() {
        return InfectedBlockBehavior.name(originalBlock);
    }
}
