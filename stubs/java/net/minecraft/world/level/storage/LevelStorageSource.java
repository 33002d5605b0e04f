// Stand-in for Minecraft LevelStorageSource: the saves folder and the worlds in it (read from level.dat)
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public class LevelStorageSource {
    private final Path baseDir;

    public LevelStorageSource(Path baseDir) { this.baseDir = baseDir; }
    public static LevelStorageSource m_78242_(Path baseDir) { return new LevelStorageSource(baseDir); }
    public Path m_78257_() { return baseDir; }

    public LevelCandidates m_230833_() {
        List<Path> dirs = new ArrayList<>();
        if (Files.isDirectory(baseDir)) {
            try (Stream<Path> stream = Files.list(baseDir)) {
                stream.filter(dir -> Files.isRegularFile(dir.resolve("level.dat"))).sorted().forEach(dirs::add);
            } catch (IOException e) { throw new java.io.UncheckedIOException(e); }
        }
        return new LevelCandidates(dirs);
    }

    /**
     * Minecraft turns an unreadable world into a marked entry instead of failing the whole list,
     * and sorts the summaries most recently played first; this stub keeps folder-name order.
     */
    public CompletableFuture<List<LevelSummary>> m_230813_(LevelCandidates candidates) {
        return CompletableFuture.supplyAsync(() -> {
            List<LevelSummary> summaries = new ArrayList<>();
            for (Path dir : candidates.levels()) {
                try {
                    CompoundTag data = NbtIo.m_128937_(dir.resolve("level.dat").toFile()).m_128469_("Data");
                    String id = dir.getFileName().toString();
                    String name = data.m_128441_("LevelName") ? data.m_128461_("LevelName") : id;
                    summaries.add(new LevelSummary(id, name, data.m_128454_("LastPlayed"), dir.resolve("icon.png")));
                } catch (IOException e) { throw new java.io.UncheckedIOException(e); }
            }
            return summaries;
        });
    }

    public record LevelCandidates(List<Path> levels) {
    }
}
