// Stand-in for Minecraft DimensionDataStorage: loads and saves a level's SavedData under <world>/data/<id>.dat
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) { this.dataFolder = dataFolder; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String id) {
        SavedData data = cache.get(id);
        if (data == null) {
            File file = new File(dataFolder, id + ".dat");
            if (file.exists()) {
                try {
                    // A read failure throws here; Minecraft logs it and falls back to create.
                    data = load.apply(NbtIo.m_128937_(file).m_128469_("data"));
                } catch (IOException e) { throw new java.io.UncheckedIOException("Could not load data " + file, e); }
            } else {
                data = create.get();
            }
            cache.put(id, data);
        }
        return (T) data;
    }

    public void m_78151_() { cache.forEach((id, data) -> data.m_77757_(new File(dataFolder, id + ".dat"))); }
}
