/*
 * Backs up a world folder and rewrites a saved world so that blocks mapped as infected become
 * their vanilla originals. Conversion makes two passes over the region files of every dimension:
 * one counts the stored chunks for progress reporting, and the second reads each chunk, rebuilds
 * each section's palette and index data, and writes back only chunks that changed. After the chunk
 * pass, the stored marker positions in each dimension's data folder are emptied. Counters sit in
 * one shared MutableResult that the chunk callback updates. A snapshot goes to the listener at the
 * start, after each chunk and at the end.
 */
package com.example.examplemod.client;

import com.example.examplemod.ExampleMod;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.storage.RegionFile;
import net.minecraftforge.registries.ForgeRegistries;

/** Filesystem helper that backs up worlds and converts infected blocks back to vanilla ones. */
public final class AfterdeathWorldConverter {
    /**
     * Key of the long array in the marker file; clearMarkers reports its length as the number of
     * markers cleared.
     */
    private static final String POSITIONS_KEY = "positions";
    /**
     * Block count of one 16x16x16 section, so every unpacked or packed index array has exactly
     * this length.
     */
    private static final int SECTION_SIZE = 4096;

    private AfterdeathWorldConverter() {
    }

    /**
     * All backups share this folder inside the game directory.
     */
    public static Path backupRoot(Path gameDirectory) {
        return gameDirectory.resolve("backup");
    }

    /** Copy a world folder to {@code backup/<world folder> - Afterdeath backup}. */
    public static Path backupWorld(Path gameDirectory, Path worldDir) throws IOException {
        Path root = backupRoot(gameDirectory);
        Files.createDirectories(root);

        String baseName = worldDir.getFileName().toString() + " - Afterdeath backup";
        Path target = uniqueBackupPath(root, baseName);
        copyDirectory(worldDir, target);
        return target;
    }

    /**
     * Picks the plain name if it is free, otherwise the first free numbered name: with "World -
     * Afterdeath backup" and "World - Afterdeath backup (2)" both present, the result is "World -
     * Afterdeath backup (3)".
     */
    private static Path uniqueBackupPath(Path root, String baseName) {
        Path target = root.resolve(baseName);
        if (!Files.exists(target)) return target;
        for (int n = 2; n < Integer.MAX_VALUE; n++) {
            Path candidate = root.resolve(baseName + " (" + n + ")");
            if (!Files.exists(candidate)) return candidate;
        }
        throw new IllegalStateException("Unable to choose a unique Afterdeath backup folder");
    }

    private static void copyDirectory(Path source, Path target) throws IOException {
        // Files.walk visits a directory before its contents, so each target directory exists
        // before its files are copied into it.
        try (Stream<Path> stream = Files.walk(source)) {
            for (Iterator<Path> iterator = stream.iterator(); iterator.hasNext();) {
                Path from = iterator.next();
                Path to = target.resolve(source.relativize(from));
                if (Files.isDirectory(from)) {
                    Files.createDirectories(to);
                } else {
                    Files.createDirectories(to.getParent());
                    // Attributes such as modification times are copied too.
                    Files.copy(from, to, StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
    }

    public static Result convertToVanilla(Path worldDir) throws IOException {
        return convertToVanilla(worldDir, ProgressListener.NONE);
    }

    /**
     * countChunks opens every region file once before the conversion pass, so totalChunks is known
     * from the first snapshot on.
     */
    public static Result convertToVanilla(Path worldDir, ProgressListener progressListener) throws IOException {
        Map<String, String> infectedToVanilla = infectedToVanillaIds();
        MutableResult result = new MutableResult();
        long startedAtMillis = System.currentTimeMillis();
        int totalChunks = countChunks(worldDir);
        publishProgress(progressListener, result, totalChunks, startedAtMillis);

        // Each stored chunk is counted as scanned even when nothing in it maps to vanilla; a chunk
        // is written back only when convertChunkToVanilla reports a change.
        scanRegionFiles(worldDir, (region, chunkPos) -> {
            CompoundTag chunk = readChunk(region, chunkPos);
            if (chunk == null) return;
            result.chunksScanned++;
            int before = result.blocksConverted;
            if (convertChunkToVanilla(chunk, chunkPos, infectedToVanilla, result)) {
                writeChunk(region, chunkPos, chunk);
            }
            // A chunk counts as unchanged when the converted-block total did not move while it was
            // processed.
            if (result.blocksConverted == before) {
                result.chunksUnchanged++;
            }
            publishProgress(progressListener, result, totalChunks, startedAtMillis);
        });

        // Markers are cleared only after every region file has been handled.
        for (Path dimensionDir : dimensionDirs(worldDir)) {
            result.markersCleared += clearMarkers(dimensionDir);
        }
        publishProgress(progressListener, result, totalChunks, startedAtMillis);
        return result.toResult();
    }

    @FunctionalInterface
    public interface ProgressListener {
        /**
         * Listener that ignores every snapshot, used by the one-argument overload.
         */
        ProgressListener NONE = snapshot -> {};

        void onProgress(ProgressSnapshot snapshot);
    }

    public record ProgressSnapshot(int totalChunks, int chunksScanned, int blocksConverted, int markersCleared,
            long elapsedMillis) {
        /**
         * Share of chunks done, clamped to 0..1; with no chunks to scan it reports 1.0 so a world
         * with no regions reads as finished.
         */
        public double fraction() {
            return totalChunks <= 0 ? 1.0 : Math.max(0.0, Math.min(1.0, (double) chunksScanned / totalChunks));
        }

        /**
         * Projects the average time per scanned chunk onto the rest: 100 of 400 chunks after 5000
         * ms gives 50 ms each, so 300 x 50 = 15000 ms.
         */
        public long etaMillis() {
            if (chunksScanned <= 0 || totalChunks <= 0 || chunksScanned >= totalChunks) return 0L;
            double perChunk = (double) elapsedMillis / chunksScanned;
            return Math.max(0L, Math.round(perChunk * (totalChunks - chunksScanned)));
        }
    }

    /**
     * The infected water mapping is added first, so a registry pair with the same infected id
     * replaces it. Pairs whose blocks have no registry key are skipped.
     */
    private static Map<String, String> infectedToVanillaIds() {
        Map<String, String> ids = new HashMap<>();
        ids.put("afterdeath:infected_water", "minecraft:water");
        for (Map.Entry<Block, Block> entry : ExampleMod.INFECTED_TO_ORIGINAL_BLOCK.entrySet()) {
            ResourceLocation infectedId = ForgeRegistries.BLOCKS.getKey(entry.getKey());
            ResourceLocation originalId = ForgeRegistries.BLOCKS.getKey(entry.getValue());
            if (infectedId != null && originalId != null) {
                ids.put(infectedId.toString(), originalId.toString());
            }
        }
        return ids;
    }

    /**
     * Returns true when at least one block in any section mapped to a vanilla id.
     */
    private static boolean convertChunkToVanilla(CompoundTag chunk, ChunkPos chunkPos,
            Map<String, String> infectedToVanilla, MutableResult result) {
        boolean changed = false;
        // When the chunk has a Level compound, sections are looked up inside it; otherwise on the
        // chunk tag itself.
        CompoundTag level = chunk.m_128425_("Level", 10) ? chunk.m_128469_("Level") : chunk;
        ListTag sections = level.m_128437_("sections", 10);
        for (int i = 0; i < sections.size(); i++) {
            CompoundTag section = sections.m_128728_(i);
            CompoundTag blockStates = section.m_128469_("block_states");
            // Sections without a palette list, or with an empty one, are left as they are.
            if (!blockStates.m_128425_("palette", 9)) continue;
            ListTag palette = blockStates.m_128437_("palette", 10);
            if (palette.isEmpty()) continue;

            int[] indexes = unpackIndexes(blockStates, palette.size());
            List<CompoundTag> oldPalette = copyPalette(palette);
            ListTag newPalette = new ListTag();
            // Maps each state key to its index in newPalette, so states that end up identical
            // share one entry.
            Map<String, Integer> newPaletteIndexes = new LinkedHashMap<>();
            int[] newIndexes = new int[SECTION_SIZE];
            boolean sectionChanged = false;

            section.m_128445_("Y");
            // Every one of the 4096 positions is remapped, so the new palette holds only states
            // that are actually used.
            for (int pos = 0; pos < SECTION_SIZE; pos++) {
                int oldId = indexes[pos];
                // An index outside the old palette is read as entry 0 rather than failing.
                if (oldId < 0 || oldId >= oldPalette.size()) oldId = 0;
                CompoundTag oldState = oldPalette.get(oldId);
                CompoundTag newState = vanillaStateFor(oldState, infectedToVanilla);
                // vanillaStateFor returns the very same object when no mapping applies, so a
                // different reference means this block was converted.
                if (newState != oldState) {
                    sectionChanged = true;
                    changed = true;
                    result.blocksConverted++;
                }
                // Two old entries that convert to the same state merge here: a palette of stone,
                // infected water and water becomes stone and water.
                newIndexes[pos] = paletteIndexFor(newState, newPalette, newPaletteIndexes);
            }

            // Sections with no converted block keep their original palette and data, even though a
            // new palette was computed.
            if (sectionChanged) {
                blockStates.m_128365_("palette", newPalette);
                writePackedIndexes(blockStates, newIndexes, newPalette.size());
            }
        }
        return changed;
    }

    /**
     * Returns 0 when the dimension has no marker file; otherwise the file is rewritten with an
     * empty positions array.
     */
    private static int clearMarkers(Path dimensionDir) throws IOException {
        Path markerPath = markerDataPath(dimensionDir);
        if (!Files.isRegularFile(markerPath)) return 0;

        CompoundTag root = NbtIo.m_128937_(markerPath.toFile());
        CompoundTag data = markerData(root);
        long[] positions = data.m_128467_(POSITIONS_KEY);
        data.m_128388_(POSITIONS_KEY, new long[0]);
        Files.createDirectories(markerPath.getParent());
        NbtIo.m_128944_(root, markerPath.toFile());
        return positions.length;
    }

    /**
     * Handles three layouts: positions inside a data compound, a root with no positions at all (a
     * data compound is added to it), or positions stored directly on the root.
     */
    private static CompoundTag markerData(CompoundTag root) {
        if (root.m_128425_("data", 10)) {
            return root.m_128469_("data");
        }
        if (!root.m_128441_(POSITIONS_KEY)) {
            CompoundTag data = new CompoundTag();
            root.m_128365_("data", data);
            return data;
        }
        return root;
    }

    private static Path markerDataPath(Path dimensionDir) {
        return dimensionDir.resolve("data").resolve("afterdeath_infected_waterlogged.dat");
    }

    /**
     * Changes only the block name; properties such as level or waterlogged are carried over from
     * the infected state.
     */
    private static CompoundTag vanillaStateFor(CompoundTag state, Map<String, String> infectedToVanilla) {
        String vanillaId = infectedToVanilla.get(state.m_128461_("Name"));
        if (vanillaId == null) return state;
        CompoundTag next = state.m_6426_();
        next.m_128359_("Name", vanillaId);
        return next;
    }

    /**
     * New states are appended, so indexes are handed out in first-use order starting at 0.
     */
    private static int paletteIndexFor(CompoundTag state, ListTag palette, Map<String, Integer> indexes) {
        String key = stateKey(state);
        Integer existing = indexes.get(key);
        if (existing != null) return existing;
        int index = palette.size();
        indexes.put(key, index);
        palette.add(state.m_6426_());
        return index;
    }

    private static List<CompoundTag> copyPalette(ListTag palette) {
        List<CompoundTag> states = new ArrayList<>(palette.size());
        for (int i = 0; i < palette.size(); i++) {
            states.add(palette.m_128728_(i).m_6426_());
        }
        return states;
    }

    /**
     * All positions read as index 0 when the palette has one entry or no data array is stored.
     */
    private static int[] unpackIndexes(CompoundTag blockStates, int paletteSize) {
        int[] indexes = new int[SECTION_SIZE];
        if (paletteSize <= 1 || !blockStates.m_128425_("data", 12)) {
            return indexes;
        }

        long[] data = blockStates.m_128467_("data");
        int bits = bitsForPalette(paletteSize);
        // First tries the layout where values never cross a long boundary.
        try {
            SimpleBitStorage storage = new SimpleBitStorage(bits, SECTION_SIZE, data);
            for (int i = 0; i < SECTION_SIZE; i++) {
                indexes[i] = storage.m_13514_(i);
            }
            return indexes;
        } catch (RuntimeException ignored) {
            // Fall back to a packing where values may span two longs.
            return unpackCompactIndexes(data, bits);
        }
    }

    /**
     * Reads values laid end to end across longs. With 5 bits, index 12 starts at bit 60 of long 0,
     * takes 4 bits there and its top bit from long 1.
     */
    private static int[] unpackCompactIndexes(long[] data, int bits) {
        int[] indexes = new int[SECTION_SIZE];
        long mask = (1L << bits) - 1L;
        for (int i = 0; i < SECTION_SIZE; i++) {
            long bitIndex = (long) i * bits;
            int longIndex = (int) (bitIndex >> 6);
            int bitOffset = (int) (bitIndex & 63L);
            // Positions past the end of the array read as 0.
            if (longIndex >= data.length) {
                indexes[i] = 0;
                continue;
            }
            long value = data[longIndex] >>> bitOffset;
            int bitsInFirstLong = 64 - bitOffset;
            // The second long is only consulted when the value crosses the boundary and that long
            // exists.
            if (bitsInFirstLong < bits && longIndex + 1 < data.length) {
                value |= data[longIndex + 1] << bitsInFirstLong;
            }
            indexes[i] = (int) (value & mask);
        }
        return indexes;
    }

    /**
     * A palette of one entry needs no index data, matching unpackIndexes, which reads all zeros in
     * that case.
     */
    private static void writePackedIndexes(CompoundTag blockStates, int[] indexes, int paletteSize) {
        if (paletteSize <= 1) {
            blockStates.m_128473_("data");
            return;
        }
        int bits = bitsForPalette(paletteSize);
        SimpleBitStorage storage = new SimpleBitStorage(bits, SECTION_SIZE);
        for (int i = 0; i < SECTION_SIZE; i++) {
            storage.m_13524_(i, indexes[i]);
        }
        blockStates.m_128388_("data", storage.m_13513_());
    }

    /**
     * A palette of 16 needs 4 bits for index 15, and 17 needs 5 bits for index 16; sizes 1 and 2
     * also give 4.
     */
    private static int bitsForPalette(int paletteSize) {
        // Bits needed for the largest palette index, with a minimum width of four.
        return Math.max(4, 32 - Integer.numberOfLeadingZeros(Math.max(1, paletteSize - 1)));
    }

    /**
     * Property names are sorted, so the key does not depend on their stored order, for example
     * "minecraft:water;level=0".
     */
    private static String stateKey(CompoundTag state) {
        StringBuilder key = new StringBuilder(state.m_128461_("Name"));
        if (state.m_128425_("Properties", 10)) {
            CompoundTag properties = state.m_128469_("Properties");
            TreeSet<String> names = new TreeSet<>(properties.m_128431_());
            for (String name : names) {
                key.append(';').append(name).append('=').append(properties.m_128461_(name));
            }
        }
        return key.toString();
    }

    /**
     * Returns null when the region has no chunk at this position or gives no stream.
     */
    private static CompoundTag readChunk(RegionFile region, ChunkPos chunkPos) throws IOException {
        if (!region.m_63682_(chunkPos)) return null;
        try (DataInputStream input = region.m_63645_(chunkPos)) {
            return input == null ? null : NbtIo.m_128928_(input);
        }
    }

    /**
     * The chunk is written only after the tag has been fully rebuilt in memory.
     */
    private static void writeChunk(RegionFile region, ChunkPos chunkPos, CompoundTag chunk) throws IOException {
        try (DataOutputStream output = region.m_63678_(chunkPos)) {
            NbtIo.m_128941_(chunk, output);
        }
    }

    private interface RegionVisitor {
        void visit(RegionFile region, ChunkPos chunkPos) throws IOException;
    }

    /**
     * Region file names give their coordinates, and each region covers 32x32 chunks; r.-1.2.mca
     * spans chunk x -32 to -1 and z 64 to 95.
     */
    private static void scanRegionFiles(Path worldDir, RegionVisitor visitor) throws IOException {
        for (Path regionPath : regionFiles(worldDir)) {
            int[] regionCoords = parseRegionCoords(regionPath.getFileName().toString());
            // Files whose names do not parse are skipped.
            if (regionCoords == null) continue;

            Path regionDir = regionPath.getParent();
            try (RegionFile region = new RegionFile(regionPath, regionDir, false)) {
                int regionX = regionCoords[0];
                int regionZ = regionCoords[1];
                for (int localX = 0; localX < 32; localX++) {
                    for (int localZ = 0; localZ < 32; localZ++) {
                        ChunkPos chunkPos = new ChunkPos((regionX << 5) + localX, (regionZ << 5) + localZ);
                        if (region.m_63682_(chunkPos)) {
                            visitor.visit(region, chunkPos);
                        }
                    }
                }
                region.m_63637_();
            }
        }
    }

    /**
     * Uses the same file list and chunk test as scanRegionFiles, so the total matches the chunks
     * the scan will visit.
     */
    private static int countChunks(Path worldDir) throws IOException {
        int chunks = 0;
        for (Path regionPath : regionFiles(worldDir)) {
            int[] regionCoords = parseRegionCoords(regionPath.getFileName().toString());
            if (regionCoords == null) continue;
            Path regionDir = regionPath.getParent();
            try (RegionFile region = new RegionFile(regionPath, regionDir, false)) {
                int regionX = regionCoords[0];
                int regionZ = regionCoords[1];
                for (int localX = 0; localX < 32; localX++) {
                    for (int localZ = 0; localZ < 32; localZ++) {
                        ChunkPos chunkPos = new ChunkPos((regionX << 5) + localX, (regionZ << 5) + localZ);
                        if (region.m_63682_(chunkPos)) chunks++;
                    }
                }
            }
        }
        return chunks;
    }

    private static List<Path> regionFiles(Path worldDir) throws IOException {
        List<Path> regionFiles = new ArrayList<>();
        for (Path dimensionDir : dimensionDirs(worldDir)) {
            Path regionDir = dimensionDir.resolve("region");
            if (!Files.isDirectory(regionDir)) continue;
            // Only files named like r.X.Z.mca are taken from each region folder.
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(regionDir, "r.*.*.mca")) {
                for (Path regionFile : stream) {
                    regionFiles.add(regionFile);
                }
            }
        }
        // The sort is by file name alone; it is stable, so equal names from different dimensions
        // keep dimension order.
        regionFiles.sort(Comparator.comparing(path -> path.getFileName().toString()));
        return regionFiles;
    }

    /** The overworld, the Nether ({@code DIM-1}), the End ({@code DIM1}) and {@code dimensions/<namespace>/<path>}. */
    private static List<Path> dimensionDirs(Path worldDir) throws IOException {
        // The three fixed folders are listed even when absent; callers skip missing region folders
        // and marker files.
        List<Path> dirs = new ArrayList<>(List.of(worldDir, worldDir.resolve("DIM-1"), worldDir.resolve("DIM1")));
        Path others = worldDir.resolve("dimensions");
        if (!Files.isDirectory(others)) return dirs;
        try (Stream<Path> stream = Files.walk(others)) {
            // Any folder under dimensions that holds a region or data folder is taken as a
            // dimension, listed once and in sorted order.
            stream.filter(dir -> (dir.endsWith("region") || dir.endsWith("data")) && Files.isDirectory(dir))
                    .map(Path::getParent).distinct().sorted().forEach(dirs::add);
        }
        return dirs;
    }

    /**
     * Turns "r.-1.2.mca" into {-1, 2}; names with more or fewer than two parts, or non-numeric
     * parts, give null.
     */
    private static int[] parseRegionCoords(String fileName) {
        if (!fileName.startsWith("r.") || !fileName.endsWith(".mca")) return null;
        String[] parts = fileName.substring(2, fileName.length() - 4).split("\\.");
        if (parts.length != 2) return null;
        try {
            return new int[] {Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * A null listener is tolerated and simply gets nothing.
     */
    private static void publishProgress(ProgressListener listener, MutableResult result, int totalChunks,
            long startedAtMillis) {
        if (listener != null) {
            listener.onProgress(new ProgressSnapshot(totalChunks, result.chunksScanned, result.blocksConverted,
                    result.markersCleared, System.currentTimeMillis() - startedAtMillis));
        }
    }

    /**
     * Counters live in an object because the chunk callback cannot reassign local variables of
     * convertToVanilla.
     */
    private static final class MutableResult {
        private int chunksScanned;
        private int chunksUnchanged;
        private int blocksConverted;
        private int markersCleared;

        private Result toResult() {
            return new Result(chunksScanned, chunksUnchanged, blocksConverted, markersCleared);
        }
    }

    /**
     * Final totals; chunksUnchanged counts scanned chunks in which no block was converted.
     */
    public record Result(int chunksScanned, int chunksUnchanged, int blocksConverted, int markersCleared) {
    }
}
