// Stand-in for Minecraft ServerLevel: a server world that ticks time, fluids, random ticks and entities
package net.minecraft.server.level;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.storage.RegionFile;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final StructureManager structureManager = new StructureManager();
    private final Path regionDir;
    private final java.util.Set<Long> onDisk = new java.util.HashSet<>();
    private final BlockPos spawnPos = new BlockPos(0, 64, 0);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Holder<Biome> biome) {
        super(dimension, false, biome);
        this.server = server;
        Path dir = server.getWorldDir();
        if (dimension == f_46429_) dir = dir.resolve("DIM-1");
        if (dimension == f_46430_) dir = dir.resolve("DIM1");
        this.dataStorage = new DimensionDataStorage(dir.resolve("data").toFile());
        this.regionDir = dir.resolve("region");
        try (java.util.stream.Stream<Path> files = Files.isDirectory(regionDir) ? Files.list(regionDir) : java.util.stream.Stream.empty()) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String[] parts = file.getFileName().toString().split("\\.");
                if (parts.length != 4 || !parts[3].equals("mca")) continue;
                int rx = Integer.parseInt(parts[1]), rz = Integer.parseInt(parts[2]);
                try (RegionFile region = new RegionFile(file, regionDir, false)) {
                    for (int i = 0; i < 1024; i++) {
                        ChunkPos pos = new ChunkPos((rx << 5) + (i & 31), (rz << 5) + (i >> 5));
                        if (region.m_63682_(pos)) onDisk.add(pos.m_45588_());
                    }
                }
            }
        } catch (IOException e) { throw new UncheckedIOException("Could not read regions of " + dimension, e); }
    }

    public MinecraftServer m_7654_() { return server; }
    public void setGameTime(long time) { gameTime = time; } // the level data's game time, read from level.dat
    public void m_8615_(long time) { dayTime = time; }
    public BlockPos m_220360_() { return spawnPos; }
    @Override
    public boolean m_7967_(Entity entity) {
        if (!super.m_7967_(entity)) return false;
        if (entity instanceof ServerPlayer) return true;
        // Spawn and data packets go to every connected player in this level, unlike Minecraft,
        // which sends them only to players tracking the entity.
        sendToPlayers(entity.m_5654_());
        Map<Integer, Object> data = entity.getEntityData().getNonDefaultValues();
        if (data != null) sendToPlayers(new net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket(entity.m_19879_(), data));
        return true;
    }

    private void sendToPlayers(net.minecraft.network.protocol.Packet<?> packet) {
        for (ServerPlayer p : m_6907_()) if (p.f_8906_ != null) p.f_8906_.m_9829_(packet);
    }

    public void m_8834_(ServerPlayer player) { m_7967_(player); }
    public void m_8845_(ServerPlayer player) { m_7967_(player); }

    public void m_143261_(ServerPlayer player, Entity.RemovalReason reason) {
        player.m_142687_(reason);
        entities.remove(player);
    }

    public DimensionDataStorage m_8895_() { return dataStorage; }
    public StructureManager m_215010_() { return structureManager; }

    @SuppressWarnings("unchecked")
    public List<ServerPlayer> m_6907_() { return (List<ServerPlayer>) super.m_6907_(); }

    /** The particles this level sent to its players, latest last. */
    public final java.util.ArrayDeque<ParticleOptions> particles = new java.util.ArrayDeque<>();
    /**
     * Nothing is sent: if any player is within 32 blocks, the particle is recorded once, keeping
     * the last 256, where Minecraft sends a packet to each such player.
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (ServerPlayer player : m_6907_()) { if (player.m_20275_(x, y, z) < 32 * 32) sent++; }
        if (sent > 0) {
            if (particles.size() >= 256) particles.poll();
            particles.add(particle);
        }
        return sent;
    }

    /** The sounds this level broadcast to its players, latest last. */
    public final java.util.ArrayDeque<net.minecraft.sounds.SoundEvent> sounds = new java.util.ArrayDeque<>();
    private void broadcastSound(net.minecraft.sounds.SoundEvent sound) {
        if (sounds.size() >= 256) sounds.poll();
        sounds.add(sound);
    }
    /**
     * The excepted player and the position are ignored; Minecraft sends the sound only to nearby
     * players other than that one.
     */
    @Override public void m_6263_(net.minecraft.world.entity.player.Player except, double x, double y, double z, net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) { broadcastSound(sound); }
    @Override public void m_6269_(net.minecraft.world.entity.player.Player except, Entity entity, net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) { broadcastSound(sound); }

    /**
     * Only time, due fluid ticks, random ticks and entities advance; Minecraft's tick also runs
     * weather, scheduled block ticks, block events and sleeping.
     */
    public void m_8793_(BooleanSupplier haveTime) {
        gameTime++;
        if (m_46469_().m_46207_(GameRules.f_46140_)) dayTime++;
        List<FluidTick> due = new ArrayList<>();
        fluidTicks.values().removeIf(tick -> tick.time() <= gameTime && due.add(tick));
        for (FluidTick tick : due) {
            FluidState state = m_6425_(tick.pos());
            if (state.m_192917_(tick.fluid())) state.m_76163_(this, tick.pos());
        }
        int speed = m_46469_().m_46215_(GameRules.f_46143_);
        for (LevelChunk chunk : new ArrayList<>(chunks())) {
            BlockState[][] sections = chunk.getSections();
            for (int s = 0; s < sections.length; s++) {
                if (sections[s] == null) continue;
                for (int i = 0; i < speed; i++) {
                    BlockPos pos = new BlockPos(chunk.m_7697_().m_151382_(f_46441_.m_188503_(16)),
                            MIN_Y + s * 16 + f_46441_.m_188503_(16), chunk.m_7697_().m_151391_(f_46441_.m_188503_(16)));
                    BlockState state = m_8055_(pos);
                    if (state.m_60823_()) state.m_222972_(this, pos, f_46441_);
                }
            }
        }
        for (Entity entity : new ArrayList<>(entities)) { if (!entity.m_213877_()) entity.m_8119_(); }
        for (Entity entity : entities) {
            // Players' data is never packed here, unlike Minecraft, which syncs it as well.
            Map<Integer, Object> data = entity instanceof ServerPlayer || entity.m_213877_() ? null : entity.getEntityData().packDirty();
            if (data != null) sendToPlayers(new net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket(entity.m_19879_(), data));
        }
        int[] gone = entities.stream().filter(e -> e.m_213877_() && !(e instanceof ServerPlayer)).mapToInt(Entity::m_19879_).toArray();
        if (gone.length > 0) sendToPlayers(new net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket(gone));
        entities.removeIf(Entity::m_213877_);
    }

    protected boolean hasChunkOnDisk(int chunkX, int chunkZ) { return onDisk.contains(ChunkPos.m_45589_(chunkX, chunkZ)); }

    protected void loadChunk(LevelChunk chunk) {
        ChunkPos pos = chunk.m_7697_();
        if (!onDisk.remove(pos.m_45588_())) return;
        Path file = regionDir.resolve("r." + (pos.f_45578_ >> 5) + "." + (pos.f_45579_ >> 5) + ".mca");
        CompoundTag tag;
        try (RegionFile region = new RegionFile(file, regionDir, false); DataInputStream in = region.m_63645_(pos)) {
            if (in == null) return;
            tag = NbtIo.m_128928_(in);
        } catch (IOException e) { throw new UncheckedIOException("Could not read chunk " + pos, e); }
        // Only block states are read; biomes, block entities, entities and light stored with the
        // chunk are ignored, unlike Minecraft's chunk loading.
        ListTag sections = tag.m_128437_("sections", 10);
        for (int i = 0; i < sections.size(); i++) {
            CompoundTag section = sections.m_128728_(i);
            int index = section.m_128445_("Y") - (MIN_Y >> 4);
            if (index < 0 || index >= chunk.getSections().length) continue;
            CompoundTag blockStates = section.m_128469_("block_states");
            ListTag palette = blockStates.m_128437_("palette", 10);
            BlockState[] states = new BlockState[palette.size()];
            for (int p = 0; p < states.length; p++) states[p] = readState(palette.m_128728_(p));
            SimpleBitStorage data = states.length > 1 ? new SimpleBitStorage(bits(states.length), 4096, blockStates.m_128467_("data")) : null;
            BlockState[] target = chunk.getSections()[index] = new BlockState[4096];
            for (int b = 0; b < 4096; b++) target[b] = states[data == null ? 0 : data.m_13514_(b)];
        }
    }

    /**
     * Writes every loaded chunk on each call, where Minecraft saves only chunks marked as changed.
     */
    public void save() {
        dataStorage.m_78151_();
        Map<String, List<LevelChunk>> byRegion = new HashMap<>();
        for (LevelChunk chunk : chunks()) {
            byRegion.computeIfAbsent("r." + (chunk.m_7697_().f_45578_ >> 5) + "." + (chunk.m_7697_().f_45579_ >> 5) + ".mca", k -> new ArrayList<>()).add(chunk);
        }
        try {
            Files.createDirectories(regionDir);
            for (Map.Entry<String, List<LevelChunk>> entry : byRegion.entrySet()) {
                try (RegionFile region = new RegionFile(regionDir.resolve(entry.getKey()), regionDir, false)) {
                    for (LevelChunk chunk : entry.getValue()) {
                        try (DataOutputStream out = region.m_63678_(chunk.m_7697_())) {
                            NbtIo.m_128941_(writeChunk(chunk), out);
                        }
                    }
                }
            }
        } catch (IOException e) { throw new UncheckedIOException("Could not save level " + m_46472_(), e); }
    }

    /**
     * Only block sections and position fields are written, with no biomes, heightmaps, block
     * entities or light, unlike Minecraft's chunk format.
     */
    private static CompoundTag writeChunk(LevelChunk chunk) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("DataVersion", 3465);
        tag.m_128405_("xPos", chunk.m_7697_().f_45578_);
        tag.m_128405_("zPos", chunk.m_7697_().f_45579_);
        tag.m_128405_("yPos", MIN_Y >> 4);
        tag.m_128359_("Status", "minecraft:full");
        ListTag sections = new ListTag();
        BlockState[][] all = chunk.getSections();
        for (int s = 0; s < all.length; s++) {
            if (all[s] == null) continue;
            List<BlockState> palette = new ArrayList<>();
            Map<BlockState, Integer> ids = new IdentityHashMap<>();
            int[] indexes = new int[4096];
            for (int b = 0; b < 4096; b++) {
                BlockState state = all[s][b] == null ? Blocks.f_50016_.m_49966_() : all[s][b];
                indexes[b] = ids.computeIfAbsent(state, k -> { palette.add(k); return palette.size() - 1; });
            }
            CompoundTag blockStates = new CompoundTag();
            ListTag paletteTag = new ListTag();
            for (BlockState state : palette) paletteTag.add(writeState(state));
            blockStates.m_128365_("palette", paletteTag);
            if (palette.size() > 1) {
                SimpleBitStorage data = new SimpleBitStorage(bits(palette.size()), 4096);
                for (int b = 0; b < 4096; b++) data.m_13524_(b, indexes[b]);
                blockStates.m_128388_("data", data.m_13513_());
            }
            CompoundTag section = new CompoundTag();
            section.m_128344_("Y", (byte) (s + (MIN_Y >> 4)));
            section.m_128365_("block_states", blockStates);
            sections.add(section);
        }
        tag.m_128365_("sections", sections);
        return tag;
    }

    private static int bits(int paletteSize) { return Math.max(4, 32 - Integer.numberOfLeadingZeros(paletteSize - 1)); }

    private static CompoundTag writeState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", ForgeRegistries.BLOCKS.getKey(state.m_60734_()).toString());
        if (!state.m_61148_().isEmpty()) {
            CompoundTag properties = new CompoundTag();
            state.m_61148_().forEach((property, value) -> properties.m_128359_(property.m_61708_(), valueName(property, value)));
            tag.m_128365_("Properties", properties);
        }
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(Property<T> property, Comparable<?> value) {
        return property.m_6940_((T) value);
    }

    private static BlockState readState(CompoundTag tag) {
        Block block = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(tag.m_128461_("Name")));
        BlockState state = (block == null ? Blocks.f_50016_ : block).m_49966_();
        CompoundTag properties = tag.m_128469_("Properties");
        for (String key : properties.m_128431_()) {
            Property<?> property = state.m_60734_().m_49965_().m_61081_(key);
            if (property != null) state = withValue(state, property, properties.m_128461_(key));
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        return property.m_6215_(value).map(v -> state.m_61124_(property, v)).orElse(state);
    }
}
