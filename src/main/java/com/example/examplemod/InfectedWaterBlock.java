/*
 * Placement and every neighbour change run checkForLava and then hand the position to
 * InfectedWaterSpreadQueue.scheduleAround, so adjacent lava is replaced before spreading is
 * queued. Visual ticks add InfectedBlockHelper effects after the normal liquid ones. An entity
 * inside loses its fire on both sides, with a sound and eight particles played only where f_46443_
 * is false.
 */
package com.example.examplemod;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;

/**
 * Liquid block for infected water. Turns adjacent lava into (infected)
 * cobblestone, extinguishes burning entities and queues spreading
 * whenever it is placed or a neighbor changes.
 */
public class InfectedWaterBlock extends LiquidBlock {
    
    /**
     * Nothing extra is stored. The fluid supplier and properties go straight to LiquidBlock.
     */
    public InfectedWaterBlock(Supplier<? extends FlowingFluid> fluid, BlockBehaviour.Properties properties) {
        super(fluid, properties);
    }
    
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        super.m_214162_(state, level, pos, random);
        
        // This runs after the liquid's own effects, so both sets appear.
        InfectedBlockHelper.animateTick(state, level, pos, random);
    }
    
    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.m_6807_(state, level, pos, oldState, isMoving);
        // The lava scan runs before queueing, so converted neighbours are already replaced when
        // spreading is scheduled.
        checkForLava(level, pos);
        
        // Queue spreading around this position
        InfectedWaterSpreadQueue.scheduleAround(level, pos);
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        super.m_6861_(state, level, pos, block, fromPos, isMoving);
        checkForLava(level, pos);
        
        // Schedule spread when neighbor changes
        InfectedWaterSpreadQueue.scheduleAround(level, pos);
    }
    
    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        super.m_7892_(state, level, pos, entity);
        
        // Extinguish burning entities inside infected water
        if (entity.m_6060_()) {
            entity.m_20095_(); // Put out the fire
            // Fire is cleared on both sides, but the sound and particles only come where f_46443_
            // is false.
            if (!level.f_46443_) {
                // The pitch is 2.6 plus 0.8 times the difference of two random floats, so it stays
                // between 1.8 and 3.4. For example, rolls of 0.9 and 0.4 give 2.6 + 0.5 × 0.8 =
                // 3.0.
                level.m_5594_(null, pos, SoundEvents.f_11937_, SoundSource.BLOCKS, 0.5F, 2.6F + (level.f_46441_.m_188501_() - level.f_46441_.m_188501_()) * 0.8F);
                
                if (level instanceof ServerLevel serverLevel) {
                    // Eight single particles are placed at random points inside this block's unit
                    // cube, offset from its corner, with zero spread and speed.
                    for (int i = 0; i < 8; ++i) {
                        serverLevel.m_8767_(ParticleTypes.f_123755_,
                            pos.m_123341_() + level.f_46441_.m_188500_(),
                            pos.m_123342_() + level.f_46441_.m_188500_(),
                            pos.m_123343_() + level.f_46441_.m_188500_(),
                            1, 0.0, 0.0, 0.0, 0.0);
                    }
                }
            }
        }
    }
    
    /**
     * Returns false at once when f_46443_ is set. Otherwise it reports whether any of the six
     * neighbours was converted.
     */
    private boolean checkForLava(Level level, BlockPos pos) {
        if (level.f_46443_) {
            return false;
        }
        
        boolean reacted = false;
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.m_121945_(direction);
            BlockState neighborState = level.m_8055_(neighborPos);
            
            // Check for lava adjacent to infected water
            if (neighborState.m_60819_().m_205070_(FluidTags.f_13132_)) {
                // Uses the infected counterpart registered for Blocks.f_50652_, and falls back to
                // the plain block when the map has none.
                Block infectedCobble = ExampleMod.ORIGINAL_TO_INFECTED_BLOCK.get(Blocks.f_50652_);
                if (infectedCobble != null) {
                    level.m_46597_(neighborPos, infectedCobble.m_49966_());
                } else {
                    level.m_46597_(neighborPos, Blocks.f_50652_.m_49966_());
                }
                // Level event 1501 fires once at each converted neighbour.
                level.m_46796_(1501, neighborPos, 0);
                reacted = true;
            }
        }
        
        return reacted;
    }
}
