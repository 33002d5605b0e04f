/*
 * Spreads infection outward from scheduled positions on the server, turning vanilla water,
 * waterlogged blocks and mapped blocks into their infected forms. scheduleAround queues the six
 * neighbors of a position into a per-level LevelQueue that buckets them by chunk. The static tick
 * has to be called every server tick, and on each configured interval it drains every loaded
 * chunk's queue in one pass. Positions are checked for eligibility both when queued and when
 * processed, since the world can change in between. Positions queued while a pass runs are held
 * aside and added after it ends, so they wait for the next interval.
 */
package com.example.examplemod;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

// Caches conversion queues per chunk and processes them in batches at an interval.
public final class InfectedWaterSpreadQueue {
    /**
     * Weak keys let a level's queue be dropped once the ServerLevel is no longer strongly
     * referenced; queues are created lazily by scheduleAround.
     */
    private static final Map<ServerLevel, LevelQueue> QUEUES = new WeakHashMap<>();

    private InfectedWaterSpreadQueue() {
    }

    public static void scheduleAround(Level level, BlockPos sourcePos) {
        // Returns without queuing when m_5776_() is true or the level is not a ServerLevel.
        if (level.m_5776_() || !(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // Post the conversion tasks for the adjacent positions to the delayed queue.
        LevelQueue levelQueue = QUEUES.computeIfAbsent(serverLevel, key -> new LevelQueue());
        // Direction.values() covers all six faces, so each call queues at most six positions;
        // sourcePos itself is never queued.
        for (Direction direction : Direction.values()) {
            levelQueue.tryEnqueue(serverLevel, sourcePos.m_121945_(direction));
        }
    }

    public static void tick(ServerLevel level) {
        // A level that never had anything scheduled has no queue, so ticking it does nothing.
        LevelQueue queue = QUEUES.get(level);
        if (queue != null) {
            queue.tick(level);
        }
    }

    /**
     * Conversion queue partitioned by chunk.
     */
    private static final class LevelQueue {
        private final Map<ChunkPos, ChunkQueue> chunkQueues = new HashMap<>();
        /**
         * Filled by tryEnqueue while processing is true and drained by flushDeferredEnqueues after
         * each pass.
         */
        private final List<BlockPos> deferredEnqueues = new ArrayList<>();
        /**
         * Counts every call to tick, including those between intervals.
         */
        private int tickCounter;
        private boolean processing;

        // While the current frame is being iterated the queue collections must not be modified directly; additions are deferred and added together once processing ends.
        private void tryEnqueue(ServerLevel level, BlockPos pos) {
            if (this.processing) {
                this.deferredEnqueues.add(pos.m_7949_());
                return;
            }

            this.enqueueNow(level, pos);
        }

        private void enqueueNow(ServerLevel level, BlockPos pos) {
            if (!level.m_46805_(pos)) {
                return;
            }

            if (!InfectedWaterSpreadQueue.isEligibleForConversion(level, pos)) {
                return;
            }

            ChunkPos chunkPos = new ChunkPos(pos);
            ChunkQueue chunkQueue = this.chunkQueues.computeIfAbsent(chunkPos, key -> new ChunkQueue());
            chunkQueue.tryEnqueue(pos);
        }

        private void tick(ServerLevel level) {
            this.tickCounter++;
            // Seconds become ticks at 20 per second, rounded up and at least 1: 2.5 seconds gives
            // 50, 0.01 gives ceil(0.2) = 1, and zero or negative settings also give 1.
            int intervalTicks = Math.max(1, (int) Math.ceil(Config.infectedWaterSpreadIntervalSeconds * 20.0D));
            if (this.tickCounter % intervalTicks != 0) {
                return;
            }

            this.processing = true;
            try {
                // Iterating a copy of the keys lets entries be removed from chunkQueues inside the
                // loop.
                List<ChunkPos> chunks = new ArrayList<>(this.chunkQueues.keySet());
                for (ChunkPos chunkPos : chunks) {
                    ChunkQueue chunkQueue = this.chunkQueues.get(chunkPos);
                    if (chunkQueue == null) {
                        continue;
                    }

                    // Queues of unloaded chunks are simply discarded.
                    if (!level.m_7232_(chunkPos.f_45578_, chunkPos.f_45579_)) {
                        this.chunkQueues.remove(chunkPos);
                        continue;
                    }

                    // Drains the whole chunk queue; nothing can be added to it during the pass
                    // because new positions are deferred, so it ends empty and is removed.
                    chunkQueue.processBatch(level);
                    if (chunkQueue.isEmpty()) {
                        this.chunkQueues.remove(chunkPos);
                    }
                }
            } finally {
                // Reset in finally so an exception during a pass cannot leave later enqueues
                // deferred forever; the flush then rechecks each held position through enqueueNow.
                this.processing = false;
                this.flushDeferredEnqueues(level);
            }
        }

        private void flushDeferredEnqueues(ServerLevel level) {
            while (!this.deferredEnqueues.isEmpty()) {
                // Snapshot then clear, so the list can be refilled while the batch is handled; the
                // loop repeats until nothing is left.
                List<BlockPos> batch = new ArrayList<>(this.deferredEnqueues);
                this.deferredEnqueues.clear();
                for (BlockPos pos : batch) {
                    this.enqueueNow(level, pos);
                }
            }
        }
    }

    /**
     * BFS queue of a single chunk, used to process conversion tasks in batches.
     */
    private static final class ChunkQueue {
        /**
         * pending keeps FIFO order while pendingSet rejects a position already waiting, so each
         * position appears at most once per chunk queue.
         */
        private final Queue<BlockPos> pending = new ArrayDeque<>();
        private final Set<BlockPos> pendingSet = new HashSet<>();

        private void tryEnqueue(BlockPos pos) {
            if (this.pendingSet.add(pos)) {
                this.pending.offer(pos);
            }
        }

        private void processBatch(ServerLevel level) {
            // Each chunk queue is processed completely in one go.
            while (!this.pending.isEmpty()) {
                BlockPos pos = this.pending.poll();
                // Dropped from the set as soon as it is polled, so the same position can be queued
                // again later.
                this.pendingSet.remove(pos);

                if (pos == null || !level.m_46805_(pos)) {
                    continue;
                }

                // Re-checked because the block or a config flag may have changed since the
                // position was queued.
                if (!InfectedWaterSpreadQueue.isEligibleForConversion(level, pos)) {
                    continue;
                }

                InfectedWaterSpreadQueue.applyConversion(level, pos);
            }
        }

        private boolean isEmpty() {
            return this.pending.isEmpty();
        }
    }

    private static boolean isEligibleForConversion(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        Block block = state.m_60734_();
        // Checks run in a fixed order: infected water, already infected blocks, plain water,
        // waterlogged blocks, then mapped blocks; the first matching category decides.
        if (block == ExampleMod.INFECTED_WATER_BLOCK.get()) {
            // Blocks that are already infected water are not converted.
            return false;
        }

        if (ExampleMod.INFECTED_TO_ORIGINAL_BLOCK.containsKey(block)) {
            // Blocks that are already infected are not converted.
            return false;
        }

        // Plain water qualifies only when fluid spread is enabled, the biome is not protected, and
        // its fluid state passes isVanillaWaterSource.
        if (state.m_60713_(Blocks.f_49990_)) {
            if (!Config.enableInfectedWaterFluidSpread) {
                return false;
            }

            if (isProtectedNaturalWater(level, pos)) {
                // Protected river/ocean waters are not reached by the infection spread.
                return false;
            }

            return isVanillaWaterSource(state.m_60819_());
        }

        // A block counts as waterlogged only if it has property f_61362_ and that value is true;
        // InfectedFluidHelper then decides.
        if (state.m_61138_(BlockStateProperties.f_61362_) && state.m_61143_(BlockStateProperties.f_61362_)) {
            if (!Config.enableInfectedWaterFluidSpread) {
                return false;
            }

            if (isProtectedNaturalWater(level, pos)) {
                // Protected river/ocean waters are not reached by the infection spread.
                return false;
            }

            return InfectedFluidHelper.canConvertVanillaWaterlogged(level, pos, state);
        }

        if (!Config.enableInfectedWaterBlockSpread) {
            return false;
        }

        // Any other block qualifies only if ORIGINAL_TO_INFECTED_BLOCK has an entry for it.
        return ExampleMod.ORIGINAL_TO_INFECTED_BLOCK.containsKey(block);
    }

    private static void applyConversion(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        Block block = state.m_60734_();
        // Follows the branch order of isEligibleForConversion; the source check is not repeated,
        // since processBatch calls this only right after eligibility passed.
        if (state.m_60713_(Blocks.f_49990_)) {
            if (!Config.enableInfectedWaterFluidSpread) {
                return;
            }

            if (isProtectedNaturalWater(level, pos)) {
                // Consistent with the eligibility check, protected waters are not converted.
                return;
            }

            // Water becomes the default state of the infected water block, written with flag 3 and
            // without particles.
            level.m_7731_(pos, ExampleMod.INFECTED_WATER_BLOCK.get().m_49966_(), 3);
            return;
        }

        if (state.m_61138_(BlockStateProperties.f_61362_) && state.m_61143_(BlockStateProperties.f_61362_)) {
            if (isProtectedNaturalWater(level, pos)) {
                // Waterlogged blocks likewise avoid protected waters.
                return;
            }

            if (Config.enableInfectedWaterFluidSpread) {
                // The waterlogged state of blocks holding water may only be changed when the infected water fluid is enabled.
                boolean changed = InfectedFluidHelper.tryPlaceInfectedWaterlogged(level, pos, state,
                        ExampleMod.INFECTED_WATER.get().m_76068_(false));
                // Particles appear only when InfectedFluidHelper reports a change: five around the
                // block center, with a spread of 0.2 on each axis and speed 0.
                if (changed) {
                    level.m_8767_(ParticleTypes.f_123811_,
                            pos.m_123341_() + 0.5D,
                            pos.m_123342_() + 0.5D,
                            pos.m_123343_() + 0.5D,
                            5,
                            0.2D,
                            0.2D,
                            0.2D,
                            0.0D);
                }
            }
            return;
        }

        if (!Config.enableInfectedWaterBlockSpread) {
            return;
        }

        Block infectedBlock = ExampleMod.ORIGINAL_TO_INFECTED_BLOCK.get(block);
        // Without a mapping the block is left unchanged.
        if (infectedBlock == null) {
            return;
        }

        // Properties shared with the replaced block carry over, so a facing value, for example,
        // survives the swap.
        BlockState infectedState = copyBlockProperties(state, infectedBlock.m_49966_());
        level.m_7731_(pos, infectedState, 3);
        level.m_8767_(ParticleTypes.f_123811_,
                pos.m_123341_() + 0.5D,
                pos.m_123342_() + 0.5D,
                pos.m_123343_() + 0.5D,
                5,
                0.2D,
                0.2D,
                0.2D,
                0.0D);
    }

    // Copy over the properties of the original block that the target block also has (such as facing).
    private static BlockState copyBlockProperties(BlockState from, BlockState to) {
        BlockState result = to;
        // Properties the target lacks are dropped, and target properties the source lacks keep
        // their default values.
        for (Property<?> property : from.m_61147_()) {
            if (result.m_61138_(property)) {
                result = copyProperty(from, result, property);
            }
        }
        return result;
    }

    /**
     * The type parameter ties the property to its value type so the value read from one state can
     * be written into another; a wildcard Property<?> could not be passed to m_61124_ together
     * with its value this way.
     */
    private static <T extends Comparable<T>> BlockState copyProperty(BlockState from, BlockState to, Property<T> property) {
        return to.m_61124_(property, from.m_61143_(property));
    }

    // Only vanilla source water (not infected water) qualifies for conversion.
    private static boolean isVanillaWaterSource(FluidState fluidState) {
        // All four tests must pass; the last two reject the infected still and flowing fluids.
        return fluidState.m_76170_()
                && fluidState.m_192917_(Fluids.f_76193_)
                && !fluidState.m_192917_(ExampleMod.INFECTED_WATER.get())
                && !fluidState.m_192917_(ExampleMod.FLOWING_INFECTED_WATER.get());
    }

    // Identify natural waters such as rivers/oceans by biome tags.
    public static boolean isProtectedNaturalWater(LevelReader level, BlockPos pos) {
        // When the config allows it, no position is protected and the biome is not looked up.
        if (Config.allowWaterToInfectRiversAndOceans) {
            return false;
        }

        // A position is protected when its biome is in either BiomeTags.f_207603_ or
        // BiomeTags.f_207605_; the biome is fetched separately for each test.
        return level.m_204166_(pos).m_203656_(BiomeTags.f_207603_)
                || level.m_204166_(pos).m_203656_(BiomeTags.f_207605_);
    }
}
