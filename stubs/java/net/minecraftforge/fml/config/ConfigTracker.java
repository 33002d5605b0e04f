// Stand-in for Forge ConfigTracker: knows every registered ModConfig and opens them from TOML files.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

/**
 * Groups tracked configs by type in registration order. loadConfigs then opens each config's TOML
 * file under the base path, hands it to the spec, writes it back and posts a Loading event on that
 * config's mod bus.
 */
public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();
    private final Map<ModConfig.Type, Set<ModConfig>> configSets = new EnumMap<>(ModConfig.Type.class);

    public void trackConfig(ModConfig config) {
        configSets.computeIfAbsent(config.getType(), t -> new LinkedHashSet<>()).add(config);
    }

    public Map<ModConfig.Type, Set<ModConfig>> configSets() {
        return configSets;
    }

    public void loadConfigs(ModConfig.Type type, Path configBasePath) {
        for (ModConfig config : configSets.getOrDefault(type, Set.of())) {
            Path file = configBasePath.resolve(config.getFileName());
            try {
                Files.createDirectories(file.getParent());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
            data.load();
            config.setConfigData(data);
            data.save();
            config.modBus.post(new ModConfigEvent.Loading(config));
        }
    }
}
