/*
 * Intercepts both getFluidState overloads on return and sends them through one helper, which can
 * replace the result with an INFECTED_WATER state. It does so only when InfectedWaterloggedData
 * marks the position and InfectedFluidHelper still sees the block there as waterlogged. The
 * setBlockState hook writes the marker back to false on a ServerLevel whenever the new state is
 * not waterlogged. Markers are read on any Level but only written on a ServerLevel.
 */
package com.example.examplemod.mixin;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.InfectedFluidHelper;
import com.example.examplemod.InfectedWaterloggedData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LevelChunk.class)
public abstract class LevelChunkMixin {

    @Inject(method = "getFluidState(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/level/material/FluidState;", at = @At("RETURN"), cancellable = true)
    private void afterdeath$getFluidState(BlockPos pos, CallbackInfoReturnable<FluidState> cir) {
        afterdeath$replaceMarkedWaterloggedFluid(pos, cir);
    }

    @Inject(method = "getFluidState(III)Lnet/minecraft/world/level/material/FluidState;", at = @At("RETURN"), cancellable = true)
    private void afterdeath$getFluidState(int x, int y, int z, CallbackInfoReturnable<FluidState> cir) {
        afterdeath$replaceMarkedWaterloggedFluid(new BlockPos(x, y, z), cir); // x, z are world coordinates here (getFluidState(BlockPos) passes pos.getX()/getZ())
    }

    @Inject(method = "setBlockState", at = @At("RETURN"))
    private void afterdeath$clearStaleWaterloggedMarker(BlockPos pos, BlockState state, boolean isMoving, CallbackInfoReturnable<BlockState> cir) {
        Level level = afterdeath$level();
        // Runs after every setBlockState, marked or not; InfectedWaterloggedData.set takes a
        // ServerLevel, so client levels are skipped.
        if (level instanceof ServerLevel serverLevel && !InfectedFluidHelper.isWaterlogged(state)) {
            InfectedWaterloggedData.set(serverLevel, pos, false);
        }
    }

    private void afterdeath$replaceMarkedWaterloggedFluid(BlockPos pos, CallbackInfoReturnable<FluidState> cir) {
        FluidState fluidState = cir.getReturnValue();
        // Any result that fails either check, such as a fluid other than Fluids.f_76193_, returns
        // unchanged.
        if (!fluidState.m_76170_() || !fluidState.m_192917_(Fluids.f_76193_)) {
            return;
        }
        // The mixin class is not a LevelChunk at compile time, so this double cast is how the
        // target chunk is reached.
        LevelChunk chunk = (LevelChunk) (Object) this;
        Level level = chunk.m_62953_();
        // Both tests are needed: a marker at a position whose block is not waterlogged leaves the
        // result unchanged.
        if (InfectedWaterloggedData.isMarked(level, pos)
                && InfectedFluidHelper.isWaterlogged(chunk.m_8055_(pos))) {
            cir.setReturnValue(ExampleMod.INFECTED_WATER.get().m_76068_(false));
        }
    }

    private Level afterdeath$level() {
        return ((LevelChunk) (Object) this).m_62953_();
    }
}
