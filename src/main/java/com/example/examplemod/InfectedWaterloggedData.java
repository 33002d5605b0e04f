/*
 * Tracks, per server dimension, which block positions are marked as infected waterlogged, and
 * keeps a separate static copy of those marks on the client. On the server each instance is
 * persisted saved data: positions is the full set, and chunkPositions indexes the same longs by
 * chunk so one chunk's marks can be sent at once. set() is the server entry point: it changes the
 * mark, schedules a fluid tick, marks the data dirty and sends the change to clients. On the
 * client, replaceClientChunk and setClient apply incoming chunk snapshots and single updates to
 * CLIENT_POSITIONS. init primes the per-dimension cache on load, unload drops it, and get loads
 * lazily if init was skipped.
 */
package com.example.examplemod;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class InfectedWaterloggedData extends SavedData {
    public static final String DATA_ID = "afterdeath_infected_waterlogged";
    private static final String POSITIONS_KEY = "positions";

    /**
     * Client mirror of the marks received from the server; it is one set for all dimensions and is
     * emptied only by clearClient.
     */
    private static final Set<Long> CLIENT_POSITIONS = new HashSet<>();
    /**
     * One data instance per dimension key, so repeated lookups skip the level's data storage.
     */
    private static final Map<ResourceKey<Level>, InfectedWaterloggedData> CACHE = new ConcurrentHashMap<>();

    private final Set<Long> positions = new HashSet<>();
    /**
     * Every long in positions also sits in exactly one chunk's set here; add and remove keep the
     * two in step, and a chunk whose set empties is dropped.
     */
    private final Map<ChunkPos, Set<Long>> chunkPositions = new HashMap<>();

    public static void init(ServerLevel level) {
        CACHE.put(level.m_46472_(), level.m_8895_().m_164861_(InfectedWaterloggedData::load, InfectedWaterloggedData::new, DATA_ID));
    }

    public static void unload(ServerLevel level) {
        CACHE.remove(level.m_46472_());
    }

    public static InfectedWaterloggedData get(ServerLevel level) {
        // Loads the data from the level's storage (or creates an empty instance) when init was
        // never called or the dimension was unloaded.
        return CACHE.computeIfAbsent(level.m_46472_(), ignored -> level.m_8895_().m_164861_(InfectedWaterloggedData::load, InfectedWaterloggedData::new, DATA_ID));
    }

    public static InfectedWaterloggedData load(CompoundTag tag) {
        InfectedWaterloggedData data = new InfectedWaterloggedData();
        // Each position goes through add rather than straight into positions, so the chunk index
        // is rebuilt while loading.
        for (long packed : tag.m_128467_(POSITIONS_KEY)) {
            data.add(packed);
        }
        return data;
    }

    public static boolean isMarked(Level level, BlockPos pos) {
        // Client-side levels answer from the mirror set, since they have no saved data.
        if (level.m_5776_()) {
            return isClientMarked(pos);
        }
        // A level that is neither client-side nor a ServerLevel is treated as unmarked.
        return level instanceof ServerLevel serverLevel && get(serverLevel).contains(pos.m_121878_());
    }

    public static boolean isClientMarked(BlockPos pos) {
        return CLIENT_POSITIONS.contains(pos.m_121878_());
    }

    public synchronized boolean contains(long packed) {
        return positions.contains(packed);
    }

    /**
     * Returns true only for a position not already present; the chunk is derived from the unpacked
     * block coordinates.
     */
    public synchronized boolean add(long packed) {
        boolean changed = positions.add(packed);
        if (changed) {
            ChunkPos chunkPos = new ChunkPos(BlockPos.m_122022_(packed));
            chunkPositions.computeIfAbsent(chunkPos, k -> new HashSet<>()).add(packed);
        }
        return changed;
    }

    public synchronized boolean remove(long packed) {
        boolean changed = positions.remove(packed);
        if (changed) {
            ChunkPos chunkPos = new ChunkPos(BlockPos.m_122022_(packed));
            Set<Long> set = chunkPositions.get(chunkPos);
            if (set != null) {
                set.remove(packed);
                // Removing the empty set lets positionsForChunk take its null branch and return an
                // empty array.
                if (set.isEmpty()) chunkPositions.remove(chunkPos);
            }
        }
        return changed;
    }

    public static boolean set(ServerLevel level, BlockPos pos, boolean infected) {
        InfectedWaterloggedData data = get(level);
        long packed = pos.m_121878_();
        boolean changed = infected ? data.add(packed) : data.remove(packed);
        // The tick is scheduled even when the position was already marked, so re-marking an
        // infected position re-triggers its fluid update.
        if (infected) {
            scheduleFluidTick(level, pos);
        }
        // Only a real change is saved and sent to clients, so duplicate calls cause no network
        // traffic.
        if (changed) {
            data.m_77762_();
            AfterdeathNetwork.syncInfectedWaterloggedUpdate(level, pos, infected);
        }
        return changed;
    }

    public static void scheduleFluidTick(ServerLevel level, BlockPos pos, BlockGetter blockGetter) {
        // Ticks only a marked position whose current state the helper reports as waterlogged,
        // using the infected fluid's own tick delay.
        if (isMarked(level, pos) && InfectedFluidHelper.isWaterlogged(blockGetter.m_8055_(pos))) {
            level.m_186469_(pos, ExampleMod.INFECTED_WATER.get(), ExampleMod.INFECTED_WATER.get().m_6718_(level));
        }
    }

    public static void scheduleFluidTick(ServerLevel level, BlockPos pos) {
        // Uses the server level itself as the source of the block state.
        scheduleFluidTick(level, pos, level);
    }

    public static void clearClient() {
        CLIENT_POSITIONS.clear();
    }

    /**
     * Replaces every client mark inside chunkPos with the incoming list and returns the positions
     * that were added or removed. For example, if the client holds A and B in the chunk and
     * receives B and C, A is removed, C is added and the result is {A, C}. The scan covers the
     * whole client set, not only that chunk.
     */
    public static Set<Long> replaceClientChunk(ChunkPos chunkPos, long[] positions) {
        Set<Long> incoming = new HashSet<>();
        Set<Long> changed = new HashSet<>();
        for (long packed : positions) {
            incoming.add(packed);
        }
        Iterator<Long> iterator = CLIENT_POSITIONS.iterator();
        while (iterator.hasNext()) {
            long packed = iterator.next();
            if (isInChunk(packed, chunkPos) && !incoming.contains(packed)) {
                iterator.remove();
                changed.add(packed);
            }
        }
        for (long packed : incoming) {
            if (CLIENT_POSITIONS.add(packed)) {
                changed.add(packed);
            }
        }
        return changed;
    }

    public static boolean setClient(long packed, boolean infected) {
        // Returns true only when the mirror set actually changed.
        return infected ? CLIENT_POSITIONS.add(packed) : CLIENT_POSITIONS.remove(packed);
    }

    public synchronized long[] positionsForChunk(ChunkPos chunkPos) {
        Set<Long> set = chunkPositions.get(chunkPos);
        if (set == null) return new long[0];
        return set.stream().mapToLong(Long::longValue).toArray();
    }

    @Override
    public synchronized CompoundTag m_7176_(CompoundTag tag) {
        // Writes every mark as one long array; the order follows HashSet iteration and carries no
        // meaning.
        long[] packedPositions = positions.stream().mapToLong(Long::longValue).toArray();
        tag.m_128388_(POSITIONS_KEY, packedPositions);
        return tag;
    }

    private static boolean isInChunk(long packed, ChunkPos chunkPos) {
        BlockPos pos = BlockPos.m_122022_(packed);
        // Block-to-section conversion shifts right by 4, so negative coordinates map correctly: x
        // = -1 gives chunk -1, and x = 16 gives chunk 1.
        return SectionPos.m_123171_(pos.m_123341_()) == chunkPos.f_45578_
                && SectionPos.m_123171_(pos.m_123343_()) == chunkPos.f_45579_;
    }
}
