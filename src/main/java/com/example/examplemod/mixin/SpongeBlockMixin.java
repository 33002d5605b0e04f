/*
 * Extends sponge absorption to the mod's infected water through thread-local flags. At the head of
 * removeWaterBreadthFirstSearch, a cube around the sponge is scanned for INFECTED_WATER or
 * FLOWING_INFECTED_WATER. At its return, removeInfectedWaterBreadthFirst clears that fluid and
 * records whether anything was removed. The tryAbsorbWater hooks read those flags: the block
 * passed to setBlock becomes WET_INFECTED_SPONGE, levelEvent is suppressed, and the return hook
 * forces the wet infected sponge and resets both flags. The tryAbsorbWater hooks therefore depend
 * on the search having run earlier on the same thread.
 */
package com.example.examplemod.mixin;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.InfectedFluidHelper;
import com.example.examplemod.InfectedWaterloggedData;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SpongeBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SpongeBlock.class)
public class SpongeBlockMixin {

    /**
     * Per-thread state carried from the search hooks to the tryAbsorbWater hooks; both start
     * false.
     */
    private static final ThreadLocal<Boolean> ABSORB_INFECTED = ThreadLocal.withInitial(() -> false);
    private static final ThreadLocal<Boolean> REMOVED_INFECTED_WATER = ThreadLocal.withInitial(() -> false);

    /**
     * Bounds both the cube scan and the distance check in the breadth-first search.
     */
    private static final int ABSORB_RADIUS = 7;

    @Inject(method = "removeWaterBreadthFirstSearch", at = @At("HEAD"))
    private void scanForInfectedWater(Level level, BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        // Reset first so values left by an earlier absorb on this thread cannot carry over.
        ABSORB_INFECTED.set(false);
        REMOVED_INFECTED_WATER.set(false);

        // The cube spans pos-7 to pos+7, so 15 positions per axis and 3375 in all; the loop stops
        // at the first infected fluid found.
        for (BlockPos checkPos : BlockPos.m_121940_(
                pos.m_7918_(-ABSORB_RADIUS, -ABSORB_RADIUS, -ABSORB_RADIUS),
                pos.m_7918_(ABSORB_RADIUS, ABSORB_RADIUS, ABSORB_RADIUS))) {

            FluidState fluidState = level.m_6425_(checkPos);
            if (fluidState.m_76152_() == ExampleMod.INFECTED_WATER.get()
                    || fluidState.m_76152_() == ExampleMod.FLOWING_INFECTED_WATER.get()) {
                ABSORB_INFECTED.set(true);
                break;
            }
        }
    }

    @Inject(method = "removeWaterBreadthFirstSearch", at = @At("RETURN"), cancellable = true)
    private void absorbInfectedWaterIfNeeded(Level level, BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        // Vanilla already absorbed something, so the return stays true and only
        // REMOVED_INFECTED_WATER is decided; if the sponge is already WET_INFECTED_SPONGE, the
        // search is skipped.
        if (cir.getReturnValueZ()) {
            // The removed water's neighbour updates may have run a nested absorb that already soaked infected water
            REMOVED_INFECTED_WATER.set(level.m_8055_(pos).m_60734_() == ExampleMod.WET_INFECTED_SPONGE.get()
                    || ABSORB_INFECTED.get() && removeInfectedWaterBreadthFirst(level, pos));
            return;
        }
        // No infected fluid was in range, so the false result stands.
        if (!ABSORB_INFECTED.get()) return;

        // Turns a false result into true when only infected water was removed, so callers see an
        // absorption.
        if (removeInfectedWaterBreadthFirst(level, pos)) {
            REMOVED_INFECTED_WATER.set(true);
            cir.setReturnValue(true);
        }
    }

    @ModifyArg(
            method = "tryAbsorbWater",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;I)Z"),
            index = 1
    )
    private BlockState redirectSpongeBlockState(BlockState state) {
        // Only the f_50057_ state is swapped, and only after infected water was removed in this
        // absorb.
        if (REMOVED_INFECTED_WATER.get() && state.m_60713_(Blocks.f_50057_)) {
            return ExampleMod.WET_INFECTED_SPONGE.get().m_49966_();
        }
        return state;
    }

    /**
     * With require = 0, a missing levelEvent call in tryAbsorbWater does not fail the mixin.
     */
    @Redirect(
            method = "tryAbsorbWater",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;levelEvent(ILnet/minecraft/core/BlockPos;I)V"),
            require = 0
    )
    private void silenceAbsorbLevelEvent(Level level, int type, BlockPos pos, int data) {
        // The event is suppressed whenever infected fluid was found in range, even if none was
        // removed.
        if (!ABSORB_INFECTED.get()) {
            level.m_46796_(type, pos, data);
        }
    }

    @Inject(method = "tryAbsorbWater", at = @At("RETURN"))
    private void finalizeInfectedAbsorption(Level level, BlockPos pos, CallbackInfo ci) {
        // The finally block clears both flags even if setBlock throws.
        try {
            if (REMOVED_INFECTED_WATER.get()) {
                BlockState current = level.m_8055_(pos);

                // Any other block now at pos is left alone.
                if (current.m_60713_(Blocks.f_50056_) || current.m_60713_(Blocks.f_50057_) || current.m_60734_() == ExampleMod.WET_INFECTED_SPONGE.get()) {
                    level.m_7731_(pos, ExampleMod.WET_INFECTED_SPONGE.get().m_49966_(), 3);
                }
            }
        } finally {
            ABSORB_INFECTED.set(false);
            REMOVED_INFECTED_WATER.set(false);
        }
    }

    private static boolean removeInfectedWaterBreadthFirst(Level level, BlockPos spongePos) {
        Queue<BlockPos> queue = new ArrayDeque<>();
        queue.offer(spongePos);
        int removed = 0;

        // The cap is checked only between dequeues, so one position can push the count past 65; at
        // 64, six removed neighbours give 70.
        while (!queue.isEmpty() && removed < 65) {
            BlockPos current = queue.poll();

            for (Direction direction : Direction.values()) {
                BlockPos neighbor = current.m_121945_(direction);
                // Neighbours past ABSORB_RADIUS are skipped, so the search never leaves the
                // sponge's range.
                if (neighbor.m_123333_(spongePos) > ABSORB_RADIUS) continue;

                FluidState fluidState = level.m_6425_(neighbor);
                if (fluidState.m_76152_() == ExampleMod.INFECTED_WATER.get()
                        || fluidState.m_76152_() == ExampleMod.FLOWING_INFECTED_WATER.get()) {
                    BlockState neighborState = level.m_8055_(neighbor);
                    boolean removedHere;
                    // Waterlogged blocks just lose their water (marked ones their marker too); plain fluid blocks become air
                    if (InfectedFluidHelper.isWaterlogged(neighborState)
                            && neighborState.m_61138_(BlockStateProperties.f_61362_)) {
                        removedHere = level.m_7731_(neighbor,
                                neighborState.m_61124_(BlockStateProperties.f_61362_, false),
                                3);
                        // The marker is cleared only when the setBlock call succeeded.
                        if (removedHere && level instanceof ServerLevel serverLevel
                                && InfectedWaterloggedData.isMarked(level, neighbor)) {
                            InfectedWaterloggedData.set(serverLevel, neighbor, false);
                        }
                    } else {
                        removedHere = level.m_7731_(neighbor, Blocks.f_50016_.m_49966_(), 3);
                    }

                    // A failed setBlock is not counted and the search does not expand through that
                    // position.
                    if (removedHere) {
                        removed++;
                        queue.offer(neighbor);
                    }
                }
            }
        }

        // True as soon as at least one position was cleared.
        return removed > 0;
    }
}
