/*
 * Hooks the return of getFluidState, so the original lookup always runs first. Its result is
 * replaced with an infected-water state only when the returned state passes both fluid checks, a
 * client level exists, the position is marked in it, and the block is waterlogged.
 */
package com.example.examplemod.mixin.client;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.InfectedFluidHelper;
import com.example.examplemod.InfectedWaterloggedData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.chunk.RenderChunkRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes water sources in waterlogged blocks at marked positions render as infected water
 * when chunk sections are built.
 */
@Mixin(RenderChunkRegion.class)
public abstract class RenderChunkRegionMixin {
    @Inject(method = "getFluidState", at = @At("RETURN"), cancellable = true)
    private void afterdeath$getFluidState(BlockPos pos, CallbackInfoReturnable<FluidState> cir) {
        FluidState fluidState = cir.getReturnValue();
        if (!fluidState.m_76170_() || !fluidState.m_192917_(Fluids.f_76193_)) {
            return;
        }

        // The mark lookup needs the client's Level, and the original state is kept while none is
        // loaded.
        Level level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return;
        }

        RenderChunkRegion self = (RenderChunkRegion) (Object) this;
        // The marked check goes to the client level, while the waterlogged check reads the block
        // state through this region. Both must hold for the result to change.
        if (!InfectedWaterloggedData.isMarked(level, pos) || !InfectedFluidHelper.isWaterlogged(self.m_8055_(pos))) {
            return;
        }

        cir.setReturnValue(ExampleMod.INFECTED_WATER.get().m_76068_(false));
    }
}
