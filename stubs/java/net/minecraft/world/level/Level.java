// Stand-in for Minecraft Level: a world holding block states in chunks, entities, time, weather and game rules
package net.minecraft.world.level;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.ChunkEvent;

public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> f_46428_ = key("overworld");
    public static final ResourceKey<Level> f_46429_ = key("the_nether");
    public static final ResourceKey<Level> f_46430_ = key("the_end");
    public static final int MIN_Y = -64, MAX_Y = 320;
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final Holder<Biome> biome;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private final ArrayDeque<Runnable> neighborUpdates = new ArrayDeque<>();
    private boolean updatingNeighbors;
    protected final Map<String, FluidTick> fluidTicks = new java.util.LinkedHashMap<>();
    protected long gameTime;
    protected long dayTime;
    protected float rainLevel;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, Holder<Biome> biome) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
        this.biome = biome;
        this.dimensionType = new DimensionType(dimension == f_46429_);
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public DimensionType m_6042_() { return dimensionType; }
    public boolean m_5776_() { return f_46443_; }
    public MinecraftServer m_7654_() { return null; }
    public RecipeManager m_7465_() { return m_7654_().m_129894_(); }
    public GameRules m_46469_() { return gameRules; }
    public Holder<Biome> m_204166_(BlockPos pos) { return biome; }
    /**
     * Build height is fixed at -64 to 320 for every dimension in this stub; Minecraft reads it
     * from the dimension type, so the Nether and End span 0 to 256.
     */
    public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < MIN_Y || pos.m_123342_() >= MAX_Y; }
    public boolean m_7232_(int chunkX, int chunkZ) { return chunks.containsKey(ChunkPos.m_45589_(chunkX, chunkZ)); }

    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        LevelChunk chunk = chunks.get(ChunkPos.m_45589_(chunkX, chunkZ));
        if (chunk == null) {
            chunk = new LevelChunk(this, new ChunkPos(chunkX, chunkZ));
            chunks.put(ChunkPos.m_45589_(chunkX, chunkZ), chunk);
            loadChunk(chunk);
            MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, this));
        }
        return chunk;
    }

    protected void loadChunk(LevelChunk chunk) {
    }

    public LevelChunk m_46745_(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
    public java.util.Collection<LevelChunk> chunks() { return chunks.values(); }

    private LevelChunk existingChunk(BlockPos pos) {
        LevelChunk chunk = chunks.get(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
        return chunk == null && hasChunkOnDisk(pos.m_123341_() >> 4, pos.m_123343_() >> 4) ? m_46745_(pos) : chunk;
    }

    protected boolean hasChunkOnDisk(int chunkX, int chunkZ) { return false; }

    /**
     * Outside the height limits, or in a chunk that is neither loaded nor on disk, this gives
     * plain air; Minecraft gives void air outside the limits and loads or generates the chunk.
     */
    public BlockState m_8055_(BlockPos pos) {
        LevelChunk chunk = existingChunk(pos);
        return chunk == null || m_151570_(pos) ? Blocks.f_50016_.m_49966_() : chunk.m_8055_(pos);
    }

    public FluidState m_6425_(BlockPos pos) {
        LevelChunk chunk = existingChunk(pos);
        return chunk == null || m_151570_(pos) ? Blocks.f_50016_.m_49966_().m_60819_() : chunk.getFluidState(pos);
    }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags); }

    /**
     * Shape updates to neighbours recurse without a depth limit in this stub, unlike Minecraft,
     * which stops such chains after 512 steps.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        BlockState old = m_46745_(pos).setBlockState(pos, state, (flags & 64) != 0);
        if (old == null) return false;
        if (m_8055_(pos) == state) {
            if ((flags & 2) != 0) m_7260_(pos, old, state, flags);
            if ((flags & 1) != 0) m_46672_(pos, old.m_60734_());
            if ((flags & 16) == 0) {
                for (Direction direction : Direction.values()) {
                    BlockPos neighborPos = pos.m_121945_(direction);
                    BlockState neighbor = m_8055_(neighborPos);
                    BlockState updated = neighbor.m_60728_(direction.m_122424_(), state, this, neighborPos, pos);
                    if (updated != neighbor) setBlock(neighborPos, updated, flags & ~(1 | 32));
                }
            }
        }
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    public boolean m_46961_(BlockPos pos, boolean dropBlock) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (!f_46443_) {
            levelEvent(2001, pos, Block.m_49956_(state));
            if (dropBlock) Block.m_49950_(state, this, pos);
        }
        return setBlock(pos, m_6425_(pos).m_76188_(), 3);
    }

    public void m_46672_(BlockPos pos, Block block) {
        // Neighbours are queued in Direction.values() order, with no cap on chained updates;
        // Minecraft notifies west, east, down, up, north, south and limits the chain depth.
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.m_121945_(direction);
            neighborUpdates.add(() -> m_8055_(neighborPos).m_60690_(this, neighborPos, block, pos, false));
        }
        if (updatingNeighbors) return;
        updatingNeighbors = true;
        try {
            Runnable update;
            while ((update = neighborUpdates.poll()) != null) update.run();
        } finally {
            updatingNeighbors = false;
        }
    }

    public void m_186469_(BlockPos pos, Fluid fluid, int delay) {
        fluidTicks.putIfAbsent(pos.m_121878_() + "/" + fluid, new FluidTick(pos.m_7949_(), fluid, gameTime + delay));
    }

    protected record FluidTick(BlockPos pos, Fluid fluid, long time) {
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void m_46796_(int type, BlockPos pos, int data) { levelEvent(type, pos, data); }
    public void levelEvent(int type, BlockPos pos, int data) { m_5898_(null, type, pos, data); }

    public void m_5898_(Player player, int type, BlockPos pos, int data) {
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    public void m_6269_(Player player, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_7605_(Entity entity, byte event) {
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().m_82381_(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) if (entity instanceof Player player && !player.m_213877_()) players.add(player);
        return players;
    }

    public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }

    /**
     * This stub judges day from fixed time-of-day bounds and rain; Minecraft derives it from sky
     * darkening and never reports day in fixed-time dimensions.
     */
    public boolean m_46461_() {
        long time = dayTime % 24000L;
        return (time < 12542L || time > 23460L) && rainLevel < 0.9F;
    }

    public boolean m_46470_() { return rainLevel > 0.2F; }
    public void m_46734_(float level) { rainLevel = Math.max(0.0F, Math.min(1.0F, level)); }

    /**
     * Any non-air block above blocks the sky here, glass included; Minecraft compares sky light
     * instead, which glass lets through.
     */
    public boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y < MAX_Y; y++) {
            if (!m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60795_()) return false;
        }
        return true;
    }

    public boolean m_46758_(BlockPos pos) { return m_46470_() && m_45527_(pos); }

    public void close() {
        chunks.clear();
        entities.clear();
    }
}
