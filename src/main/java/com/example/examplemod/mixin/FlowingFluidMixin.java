/*
 * Changes how the mod's infected water spreads. It may not flow into natural water that the spread
 * queue marks as protected, and it may spread into blocks that the helper allows it to waterlog or
 * whose ordinary water it can convert. The spreadTo hook does the placement itself and cancels
 * vanilla when the helper handled it. The canSpreadTo hook answers the yes-or-no check for
 * infected fluids and otherwise leaves vanilla's answer in place.
 */
package com.example.examplemod.mixin;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.InfectedFluidHelper;
import com.example.examplemod.InfectedWaterSpreadQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FlowingFluid.class)
public abstract class FlowingFluidMixin {
    @Inject(method = "spreadTo", at = @At("HEAD"), cancellable = true)
    private void onSpreadTo(LevelAccessor level, BlockPos pos, BlockState blockState, Direction direction,
            FluidState fluidState, CallbackInfo ci) {
        // Protection is checked first so the helper below never turns a protected water block into
        // infected waterlogging.
        if (InfectedFluidHelper.isInfectedWater(fluidState) && isProtectedVanillaWater(level, pos, blockState)) {
            ci.cancel();
            return;
        }

        if (InfectedFluidHelper.tryPlaceInfectedWaterlogged(level, pos, blockState, fluidState)) {
            ci.cancel();
        }
    }

    @Inject(method = "canSpreadTo", at = @At("HEAD"), cancellable = true)
    private void onCanSpreadTo(BlockGetter level, BlockPos fromPos, BlockState fromState, Direction direction,
            BlockPos toPos, BlockState toState, FluidState fluidToPlace, Fluid fluid,
            CallbackInfoReturnable<Boolean> cir) {
        // Any other fluid keeps vanilla's decision untouched.
        if (fluid != ExampleMod.INFECTED_WATER.get() && fluid != ExampleMod.FLOWING_INFECTED_WATER.get()) {
            return;
        }

        // When the level is not a LevelReader, the protection check cannot run and is skipped.
        if (level instanceof LevelReader levelReader
                && isProtectedVanillaWater(levelReader, toPos, toState)) {
            cir.setReturnValue(false);
            cir.cancel();
            return;
        }

        if (InfectedFluidHelper.canPlaceInfectedWaterlogged(level, toPos, toState)
                || InfectedFluidHelper.canConvertVanillaWaterlogged(level, toPos, toState)) {
            cir.setReturnValue(true);
            cir.cancel();
        }
    }

    /**
     * True only when all three hold: the queue marks the spot as protected natural water, the
     * block's fluid matches Fluids.f_76193_, and that fluid is not already infected.
     */
    private static boolean isProtectedVanillaWater(LevelReader level, BlockPos pos,
            BlockState blockState) {
        FluidState fluidState = blockState.m_60819_();
        return InfectedWaterSpreadQueue.isProtectedNaturalWater(level, pos)
                && fluidState.m_192917_(Fluids.f_76193_)
                && !InfectedFluidHelper.isInfectedWater(fluidState);
    }
}
