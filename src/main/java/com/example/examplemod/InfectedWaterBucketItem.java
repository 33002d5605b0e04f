/*
 * Empties a fluid bucket into the world, with extra handling for infected waterlogging.
 * emptyContents tries a fixed sequence of outcomes and returns at the first that applies: a single
 * retry at an adjacent position, vaporizing through the fluid type, a hard-coded
 * sound-and-particle discard, infected waterlogging through InfectedFluidHelper, ordinary
 * LiquidBlockContainer filling, and finally a direct block set. canBlockContainFluid and
 * canPlaceLiquidNormally feed the initial placeability test. Each successful placement ends with a
 * call to m_7718_; the vaporize and discard paths do not make that call.
 */
package com.example.examplemod;

import java.util.Optional;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;

public class InfectedWaterBucketItem extends BucketItem {
    /**
     * Kept alongside the copy passed to super so that getFluid resolves the fluid from the
     * supplier on every call.
     */
    private final Supplier<? extends Fluid> fluidSupplier;

    public InfectedWaterBucketItem(Supplier<? extends Fluid> supplier, Item.Properties properties) {
        super(supplier, properties);
        this.fluidSupplier = supplier;
    }

    @Override
    public Fluid getFluid() {
        return fluidSupplier.get();
    }

    @Override
    public boolean emptyContents(@Nullable Player player, Level level, BlockPos pos,
                                 @Nullable BlockHitResult hitResult, @Nullable ItemStack container) {
        Fluid fluid = this.getFluid();
        // Only a FlowingFluid can be placed, because later branches need
        // flowingFluid.m_76068_(false) for the state they write; any other fluid makes the bucket
        // report failure.
        if (!(fluid instanceof FlowingFluid flowingFluid)) {
            return false;
        }

        BlockState state = level.m_8055_(pos);
        Block block = state.m_60734_();
        boolean isReplaceable = state.m_60722_(fluid);
        // canPlace is true if any one of three checks passes; the last adds infected and vanilla
        // waterlogging targets through canBlockContainFluid.
        boolean canPlace = state.m_60795_() || isReplaceable || this.canBlockContainFluid(level, pos, state);
        // Empty when container is null or FluidUtil finds no fluid inside it, which disables the
        // vaporize branch below.
        Optional<FluidStack> fluidStack =
                Optional.ofNullable(container).flatMap(FluidUtil::getFluidContained);

        if (!canPlace) {
            // When the clicked position cannot take the fluid, one retry is made at the position
            // derived from the hit result's block position and face; passing null as the hit
            // result makes that retry return false instead of recursing again.
            return hitResult != null && this.emptyContents(player, level, hitResult.m_82425_().m_121945_(hitResult.m_82434_()), null, container);
        }

        // Vaporization is handed to the fluid type, which plays its own effects; true is still
        // returned so the bucket counts as emptied.
        if (fluidStack.isPresent() && fluid.getFluidType().isVaporizedOnPlacement(level, pos, fluidStack.get())) {
            fluid.getFluidType().onVaporize(player, level, pos, fluidStack.get());
            return true;
        }

        // Covers dimensions flagged by f_63857_ when no FluidStack could be read: fluids in
        // FluidTags.f_13131_ are discarded with a sound and particles instead of placed. Pitch is
        // 2.6 plus 0.8 times the difference of two random draws, and the eight particles land at
        // random points in the unit cube starting at x, y, z.
        if (level.m_6042_().f_63857_() && fluid.m_205067_(FluidTags.f_13131_)) {
            int x = pos.m_123341_();
            int y = pos.m_123342_();
            int z = pos.m_123343_();
            level.m_5594_(player, pos, SoundEvents.f_11937_, SoundSource.BLOCKS, 0.5F,
                    2.6F + (level.f_46441_.m_188501_() - level.f_46441_.m_188501_()) * 0.8F);

            for (int i = 0; i < 8; i++) {
                level.m_7106_(ParticleTypes.f_123755_, x + Math.random(), y + Math.random(),
                        z + Math.random(), 0.0, 0.0, 0.0);
            }

            return true;
        }

        // Infected waterlogging is tried before the generic container path, so a block
        // InfectedFluidHelper accepts never reaches LiquidBlockContainer handling.
        if (InfectedFluidHelper.tryPlaceInfectedWaterlogged(level, pos, state, flowingFluid.m_76068_(false))) {
            this.m_7718_(player, level, pos);
            return true;
        }

        if (block instanceof LiquidBlockContainer liquidContainer && liquidContainer.m_6044_(level, pos, state, fluid)) {
            liquidContainer.m_7361_(level, pos, state, flowingFluid.m_76068_(false));
            this.m_7718_(player, level, pos);
            return true;
        }

        // Breaks a replaceable block first, via m_46961_ with true, so the fluid can take its
        // place; skipped when f_46443_ is set or m_278721_ holds.
        if (!level.f_46443_ && isReplaceable && !state.m_278721_()) {
            level.m_46961_(pos, true);
        }

        // Written with flag 11. Failure is reported only when the block could not be set and the
        // existing fluid state does not satisfy m_76170_; otherwise the bucket still counts as
        // emptied.
        if (!level.m_7731_(pos, fluid.m_76145_().m_76188_(), 11) && !state.m_60819_().m_76170_()) {
            return false;
        }

        this.m_7718_(player, level, pos);
        return true;
    }

    /**
     * Any of three checks suffices: infected waterlogging, conversion of existing vanilla
     * waterlogging, or a LiquidBlockContainer accepting this bucket's fluid.
     */
    protected boolean canBlockContainFluid(Level level, BlockPos pos, BlockState state) {
        return InfectedFluidHelper.canPlaceInfectedWaterlogged(level, pos, state)
                || InfectedFluidHelper.canConvertVanillaWaterlogged(level, pos, state)
                || this.canPlaceLiquidNormally(level, pos, state);
    }

    private boolean canPlaceLiquidNormally(LevelAccessor level, BlockPos pos, BlockState state) {
        // Blocks that are not a LiquidBlockContainer cannot hold the fluid this way.
        if (state.m_60734_() instanceof LiquidBlockContainer container) {
            return container.m_6044_(level, pos, state, this.getFluid());
        }

        return false;
    }
}
