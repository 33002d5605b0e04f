/*
 * Keeps Afterdeath server option values at three levels: a global set and named presets, stored
 * together in one TOML profile file under the game's config folder, and a server config file
 * inside each world. Each world also has a one-line selection file whose source is "global", "own"
 * or "preset:" plus an id; readWorldSource turns that into a Source. Choosing global or a preset
 * copies those values into the world's config file, while "own" worlds are edited in place.
 * Callers get an instance through load, which reads the profile file first, and
 * applyResolvedConfigForLevel uses it to rewrite one world's files. A small line-based TOML reader
 * and writer handles flat key = value lines, [section] headers, quoted strings and # comments.
 */
package com.example.examplemod.client;

import com.example.examplemod.Config;
import com.example.examplemod.ExampleMod;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.storage.LevelSummary;

/**
 * Holds the global values and presets in memory; each change to them below is followed by
 * saveProfiles, which rewrites the whole profile file.
 */
public final class ServerConfigProfileManager {
    private static final String PROFILE_FILE = "server_config_profiles.toml";
    /**
     * Per-world selection file; it holds a single source = "..." line.
     */
    private static final String WORLD_SOURCE_FILE = "afterdeath-server-selection.toml";
    private static final String SERVER_CONFIG_FILE = "afterdeath-server.toml";
    private static final String GLOBAL_SOURCE = "global";
    private static final String OWN_SOURCE = "own";
    /**
     * Preset sources are stored as this prefix followed by the preset id, so a preset with id
     * hard_mode is stored as preset:hard_mode.
     */
    private static final String PRESET_PREFIX = "preset:";
    /**
     * No preset may take this name, compared case-insensitively after trimming; it is also the
     * label shown when cycling profiles lands back on global.
     */
    private static final String RESERVED_GLOBAL_PRESET_NAME = "Global";

    private final Path gameDirectory;
    private final Path profileFile;
    /**
     * Starts with every option at its default, so keys missing from the profile file keep their
     * defaults after loadProfiles.
     */
    private final Map<String, Integer> globalValues = defaultValues();
    /**
     * Kept in file order, then creation order; both cycling methods step through presets in this
     * order.
     */
    private final List<Preset> presets = new ArrayList<>();

    private ServerConfigProfileManager(Path gameDirectory) {
        this.gameDirectory = gameDirectory;
        // Resolves to <game dir>/config/afterdeath/server_config_profiles.toml.
        this.profileFile = gameDirectory.resolve("config").resolve("afterdeath").resolve(PROFILE_FILE);
    }

    /**
     * On first use this also writes a profile file filled with defaults, because loadProfiles
     * saves when the file does not exist.
     */
    public static ServerConfigProfileManager load(Path gameDirectory) {
        ServerConfigProfileManager manager = new ServerConfigProfileManager(gameDirectory);
        manager.loadProfiles();
        return manager;
    }

    /**
     * Builds a new manager from disk on every call, so the profile file is read fresh, then
     * rewrites the world's config and selection files; any exception is logged and not rethrown.
     */
    public static void applyResolvedConfigForLevel(Minecraft minecraft, String levelId) {
        if (minecraft == null || levelId == null || levelId.isBlank()) return;
        try {
            ServerConfigProfileManager manager = ServerConfigProfileManager.load(minecraft.f_91069_.toPath());
            Path worldDir = minecraft.m_91392_().m_78257_().resolve(levelId);
            manager.applyToWorld(levelId, worldDir);
        } catch (Exception e) {
            ExampleMod.LOGGER.error("Failed to apply Afterdeath server config profile for world {}", levelId, e);
        }
    }

    /**
     * Returns a copy, so changing it leaves the stored global values untouched; setOption is the
     * way to change them.
     */
    public Map<String, Integer> globalValues() {
        return new LinkedHashMap<>(globalValues);
    }

    /**
     * The list cannot be changed, but the Preset objects in it are the live ones that renamePreset
     * and setOption modify.
     */
    public List<Preset> presets() {
        return Collections.unmodifiableList(presets);
    }

    /**
     * Linear search by exact id; returns null when nothing matches, including for a null id.
     */
    public Preset presetById(String id) {
        for (Preset preset : presets) {
            if (preset.id.equals(id)) return preset;
        }
        return null;
    }

    /**
     * Builds one entry per world with its current source; if reading the summaries throws, it
     * instead scans every subdirectory of the folder the worlds resolve against, using the
     * directory name as id and name and 0 as lastPlayed.
     */
    public List<WorldEntry> loadWorlds(Minecraft minecraft) {
        if (minecraft == null) return List.of();
        List<WorldEntry> worlds = new ArrayList<>();
        try {
            List<LevelSummary> summaries = minecraft.m_91392_()
                .m_230813_(minecraft.m_91392_().m_230833_())
                .join();
            for (LevelSummary summary : summaries) {
                Path worldDir = minecraft.m_91392_().m_78257_().resolve(summary.m_78358_());
                Source source = readWorldSource(worldDir);
                worlds.add(new WorldEntry(
                    summary.m_78358_(),
                    summary.m_78361_(),
                    summary.m_230875_(),
                    summary.m_78366_(),
                    worldDir,
                    source.value,
                    source.legacyOwn
                ));
            }
        } catch (Exception e) {
            ExampleMod.LOGGER.warn("Failed to load Minecraft world summaries for Afterdeath config manager", e);
            worlds.addAll(loadWorldsByDirectory(minecraft.m_91392_().m_78257_()));
        }
        // Most recently played first, ties broken by name ignoring case; entries from the
        // directory scan all have lastPlayed 0, so they come out in alphabetical order.
        worlds.sort(Comparator
            .comparingLong(WorldEntry::lastPlayed)
            .reversed()
            .thenComparing(WorldEntry::name, String.CASE_INSENSITIVE_ORDER));
        return worlds;
    }

    /**
     * Falls back to the option's default when the resolved map has no such key.
     */
    public int optionFor(Target target, String key) {
        return valuesFor(target).getOrDefault(key, Config.getDefaultServerOption(key));
    }

    /**
     * Returns a new map every time; a null target, or a preset or world target whose object is
     * null, gets the global values.
     */
    public Map<String, Integer> valuesFor(Target target) {
        if (target == null || target.kind == TargetKind.GLOBAL) return globalValues();
        if (target.kind == TargetKind.PRESET && target.preset != null) return new LinkedHashMap<>(target.preset.values);
        if (target.kind == TargetKind.WORLD && target.world != null) return resolveWorldValues(target.world);
        return globalValues();
    }

    /**
     * Worlds are editable only when their source is own; a world that follows global or a preset
     * stays read-only until made own.
     */
    public boolean isEditable(Target target) {
        if (target == null) return false;
        if (target.kind == TargetKind.GLOBAL || target.kind == TargetKind.PRESET) return true;
        return target.kind == TargetKind.WORLD && target.world != null && isOwnSource(target.world.source);
    }

    /**
     * Unknown keys and read-only targets are rejected with false. For a world the current file is
     * read, the one key is replaced and the whole file rewritten; the selection is then written as
     * own again and the legacy flag cleared, so the world is no longer shown as Legacy Own.
     */
    public boolean setOption(Target target, String key, int value) {
        if (!Config.isServerOptionKey(key) || !isEditable(target)) return false;
        if (target.kind == TargetKind.GLOBAL) {
            this.globalValues.put(key, value);
            saveProfiles();
            return true;
        }
        if (target.kind == TargetKind.PRESET && target.preset != null) {
            target.preset.values.put(key, value);
            saveProfiles();
            return true;
        }
        if (target.kind == TargetKind.WORLD && target.world != null) {
            Map<String, Integer> values = readServerConfigValues(target.world.worldDir);
            values.put(key, value);
            writeServerConfig(target.world.worldDir, values);
            writeWorldSource(target.world.worldDir, OWN_SOURCE);
            target.world.source = OWN_SOURCE;
            target.world.legacyOwn = false;
            return true;
        }
        return false;
    }

    /**
     * A blank or reserved base name becomes the next free "New Preset N". For example " Hard Mode!
     * " becomes the name "Hard Mode!" and the id hard_mode. Missing values are filled with
     * defaults, and a null map gives all defaults.
     */
    public Preset createPreset(String baseName, Map<String, Integer> baseValues) {
        String name = allowedPresetName(baseName, nextPresetName());
        String id = uniquePresetId(name);
        Preset preset = new Preset(id, name, completeValues(baseValues));
        presets.add(preset);
        saveProfiles();
        return preset;
    }

    /**
     * A blank name keeps the old one, a reserved name is ignored without error, and the file is
     * saved only when the name actually changes; two presets may share a name because ids tell
     * them apart.
     */
    public void renamePreset(Preset preset, String name) {
        if (preset == null) return;
        String cleaned = name == null || name.isBlank() ? preset.name : name.trim();
        if (isReservedPresetName(cleaned)) return;
        if (!cleaned.equals(preset.name)) {
            preset.name = cleaned;
            saveProfiles();
        }
    }

    /**
     * A preset can be deleted only while no world's selection file points to it.
     */
    public boolean canDeletePreset(String presetId) {
        return worldsUsingPreset(presetId).isEmpty();
    }

    /**
     * Scans each directory under <game dir>/saves and returns the names of those whose selection
     * is this preset. readWorldSource turns a selection naming a missing preset into global, so
     * only existing presets can match. On a scan error the entries found so far are returned.
     */
    public List<String> worldsUsingPreset(String presetId) {
        if (presetId == null || presetId.isBlank()) return List.of();
        List<String> worlds = new ArrayList<>();
        Path saves = gameDirectory.resolve("saves");
        if (!Files.isDirectory(saves)) return worlds;
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(saves)) {
            for (Path worldDir : stream) {
                if (!Files.isDirectory(worldDir)) continue;
                Source source = readWorldSource(worldDir);
                if ((PRESET_PREFIX + presetId).equals(source.value)) {
                    worlds.add(worldDir.getFileName().toString());
                }
            }
        } catch (IOException e) {
            ExampleMod.LOGGER.warn("Failed to check Afterdeath preset usage", e);
        }
        return worlds;
    }

    /**
     * Removes by id, so a Preset object that is not the stored instance but has the same id still
     * removes the stored one.
     */
    public boolean deletePreset(Preset preset) {
        if (preset == null || !canDeletePreset(preset.id)) return false;
        boolean removed = this.presets.removeIf(existing -> existing.id.equals(preset.id));
        if (removed) saveProfiles();
        return removed;
    }

    /**
     * A world target gets a defaults file and is marked own, so it keeps the defaults instead of
     * following global.
     */
    public void resetTargetToFactoryDefaults(Target target) {
        Map<String, Integer> defaults = defaultValues();
        if (target == null) return;
        if (target.kind == TargetKind.GLOBAL) {
            this.globalValues.clear();
            this.globalValues.putAll(defaults);
            saveProfiles();
            return;
        }
        if (target.kind == TargetKind.PRESET && target.preset != null) {
            target.preset.values.clear();
            target.preset.values.putAll(defaults);
            saveProfiles();
            return;
        }
        if (target.kind == TargetKind.WORLD && target.world != null) {
            writeServerConfig(target.world.worldDir, defaults);
            writeWorldSource(target.world.worldDir, OWN_SOURCE);
            target.world.source = OWN_SOURCE;
            target.world.legacyOwn = false;
        }
    }

    /**
     * Copies whatever the world currently resolves to (global, its preset or its own file) into
     * the world file and marks it own, so the values stay the same and only the link to global or
     * the preset ends.
     */
    public void makeWorldOwn(WorldEntry world) {
        if (world == null) return;
        writeServerConfig(world.worldDir, resolveWorldValues(world));
        writeWorldSource(world.worldDir, OWN_SOURCE);
        world.source = OWN_SOURCE;
        world.legacyOwn = false;
    }

    /**
     * Writes a copy of the current global values; later global edits reach the world file only
     * when applyToWorld rewrites it.
     */
    public void useGlobal(WorldEntry world) {
        if (world == null) return;
        writeServerConfig(world.worldDir, this.globalValues);
        writeWorldSource(world.worldDir, GLOBAL_SOURCE);
        world.source = GLOBAL_SOURCE;
        world.legacyOwn = false;
    }

    /**
     * Writes a copy of the preset's values; later preset edits reach the world file only when
     * applyToWorld rewrites it.
     */
    public void usePreset(WorldEntry world, Preset preset) {
        if (world == null || preset == null) return;
        writeServerConfig(world.worldDir, preset.values);
        writeWorldSource(world.worldDir, PRESET_PREFIX + preset.id);
        world.source = PRESET_PREFIX + preset.id;
        world.legacyOwn = false;
    }

    /**
     * Names the profile useNextAssignableProfile would switch to, with "Global" when the cycle
     * returns to global.
     */
    public String nextAssignableProfileLabel(WorldEntry world) {
        Preset preset = nextAssignablePreset(world);
        return preset == null ? RESERVED_GLOBAL_PRESET_NAME : preset.name;
    }

    /**
     * Cycles global, first preset, ..., last preset, then global again; with presets [a, b] a
     * global world moves to a, a to b, and b back to global. Own worlds, and worlds on a preset
     * not in the list, move to global.
     */
    public void useNextAssignableProfile(WorldEntry world) {
        Preset preset = nextAssignablePreset(world);
        if (preset == null) {
            useGlobal(world);
        } else {
            usePreset(world, preset);
        }
    }

    /**
     * Cycles through presets only, never global. A world not on a known preset has current -1 and
     * gets (-1 + 1) % n = 0, the first preset; with 3 presets the last one (index 2) wraps to (2 +
     * 1) % 3 = 0.
     */
    public Preset nextPresetFor(WorldEntry world) {
        if (this.presets.isEmpty()) return null;
        String currentId = world == null ? null : presetId(world.source);
        int current = -1;
        for (int i = 0; i < this.presets.size(); i++) {
            if (this.presets.get(i).id.equals(currentId)) {
                current = i;
                break;
            }
        }
        return this.presets.get((current + 1) % this.presets.size());
    }

    /**
     * A null or blank source counts as global, and a preset source whose id is gone shows "Uses
     * Missing Preset".
     */
    public String status(WorldEntry world) {
        if (world == null) return "";
        if (isGlobalSource(world.source)) return "Uses Global";
        if (isOwnSource(world.source)) return world.legacyOwn ? "Legacy Own" : "Own Config";
        Preset preset = presetById(presetId(world.source));
        return preset == null ? "Uses Missing Preset" : "Uses " + preset.name;
    }

    public String sourceLabel(WorldEntry world) {
        if (world == null) return "";
        if (isGlobalSource(world.source)) return "Global";
        if (isOwnSource(world.source)) return world.legacyOwn ? "Legacy Own" : "Own";
        Preset preset = presetById(presetId(world.source));
        return preset == null ? "Missing Preset" : preset.name;
    }

    /**
     * Own worlds keep their file and get defaults only when it is missing; the selection is
     * rewritten as own unless it is legacy. A preset source copies that preset's values, or global
     * values if the preset is gone, in which case the selection is rewritten to global. Any other
     * source string, however unrecognised, is treated as global.
     */
    private void applyToWorld(String levelId, Path worldDir) {
        Source source = readWorldSource(worldDir);
        if (isOwnSource(source.value)) {
            if (!Files.exists(serverConfigPath(worldDir))) {
                writeServerConfig(worldDir, defaultValues());
            }
            // Legacy own worlds have no selection file, so skipping the write keeps them detected
            // by their non-default config content.
            if (!source.legacyOwn) writeWorldSource(worldDir, OWN_SOURCE);
            return;
        }
        Map<String, Integer> values;
        if (isPresetSource(source.value)) {
            Preset preset = presetById(presetId(source.value));
            values = preset == null ? this.globalValues : preset.values;
            if (preset == null) source = new Source(GLOBAL_SOURCE, false);
        } else {
            values = this.globalValues;
            source = new Source(GLOBAL_SOURCE, false);
        }
        writeServerConfig(worldDir, values);
        writeWorldSource(worldDir, source.value);
        ExampleMod.LOGGER.debug("Applied Afterdeath {} server config profile to world {}", source.value, levelId);
    }

    /**
     * Own worlds and any unrecognised source read the world's own file; every branch returns a new
     * map.
     */
    private Map<String, Integer> resolveWorldValues(WorldEntry world) {
        if (world == null || isGlobalSource(world.source)) return globalValues();
        if (isPresetSource(world.source)) {
            Preset preset = presetById(presetId(world.source));
            return preset == null ? globalValues() : new LinkedHashMap<>(preset.values);
        }
        return readServerConfigValues(world.worldDir);
    }

    /**
     * Reads a stored selection first; a preset selection naming a missing preset becomes global.
     * With no stored selection, a world whose config differs from the defaults in at least one
     * option is treated as legacy own, for example a config that changes one value and has no
     * selection file.
     */
    private Source readWorldSource(Path worldDir) {
        Map<String, String> data = readToml(worldDir.resolve(WORLD_SOURCE_FILE));
        String source = parseString(data.get("source"));
        if (source != null && !source.isBlank()) {
            if (isPresetSource(source) && presetById(presetId(source)) == null) {
                return new Source(GLOBAL_SOURCE, false);
            }
            return new Source(source, false);
        }

        // No stored selection: a non-default server config is treated as the world's own legacy config
        if (Files.exists(serverConfigPath(worldDir)) && !isFactoryDefaultServerConfig(worldDir)) {
            return new Source(OWN_SOURCE, true);
        }
        return new Source(GLOBAL_SOURCE, false);
    }

    /**
     * Replaces the whole selection file with one source line, creating the world directory if
     * needed; IO errors are logged and not rethrown.
     */
    private void writeWorldSource(Path worldDir, String source) {
        try {
            Files.createDirectories(worldDir);
            StringBuilder out = new StringBuilder();
            out.append("source = ").append(quote(source)).append(System.lineSeparator());
            Files.writeString(worldDir.resolve(WORLD_SOURCE_FILE), out.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            ExampleMod.LOGGER.error("Failed to save Afterdeath world config source for {}", worldDir, e);
        }
    }

    /**
     * Keys absent from the file count as default, because readServerConfigValues fills them with
     * defaults first.
     */
    private boolean isFactoryDefaultServerConfig(Path worldDir) {
        Map<String, Integer> values = readServerConfigValues(worldDir);
        for (String key : Config.SERVER_OPTION_KEYS) {
            if (!values.getOrDefault(key, Config.getDefaultServerOption(key)).equals(Config.getDefaultServerOption(key))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks up each option first under its TOML path, which readToml flattens to section.key, then
     * under the bare key for files without sections; values that cannot be parsed become the
     * option's default.
     */
    private Map<String, Integer> readServerConfigValues(Path worldDir) {
        Map<String, Integer> values = defaultValues();
        Map<String, String> data = readToml(serverConfigPath(worldDir));
        for (String key : Config.SERVER_OPTION_KEYS) {
            String raw = data.get(Config.getServerOptionTomlPath(key));
            if (raw == null) raw = data.get(key);
            if (raw != null) values.put(key, parseOptionValue(key, raw));
        }
        return values;
    }

    /**
     * Fills in any missing options with defaults, creates the serverconfig folder and overwrites
     * the whole file.
     */
    private void writeServerConfig(Path worldDir, Map<String, Integer> values) {
        try {
            Path serverConfig = serverConfigPath(worldDir);
            Files.createDirectories(serverConfig.getParent());
            Files.writeString(serverConfig, serverConfigToml(completeValues(values)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            ExampleMod.LOGGER.error("Failed to write Afterdeath server config for {}", worldDir, e);
        }
    }

    /**
     * Resolves to <world>/serverconfig/afterdeath-server.toml.
     */
    private Path serverConfigPath(Path worldDir) {
        return worldDir.resolve("serverconfig").resolve(SERVER_CONFIG_FILE);
    }

    /**
     * Global values come from keys named global.<option>, which readToml produces for lines under
     * [global].
     */
    private void loadProfiles() {
        Map<String, String> data = readToml(this.profileFile);
        for (String key : Config.SERVER_OPTION_KEYS) {
            String raw = data.get(GLOBAL_SOURCE + "." + key);
            if (raw != null) this.globalValues.put(key, parseOptionValue(key, raw));
        }

        Map<String, Map<String, String>> presetData = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            String fullKey = entry.getKey();
            // Keys look like presets.<id>.<field>; presets.hard_mode.name gives id hard_mode and
            // field name. Fields that are not name or an option key are ignored.
            if (!fullKey.startsWith("presets.")) continue;
            String remainder = fullKey.substring("presets.".length());
            int dot = remainder.indexOf('.');
            // Skips keys with an empty id (nothing before the dot or no dot at all) and keys with
            // an empty field after the dot.
            if (dot <= 0 || dot >= remainder.length() - 1) continue;
            String id = remainder.substring(0, dot);
            String presetKey = remainder.substring(dot + 1);
            // The LinkedHashMap keeps presets in the order their first key appears in the file.
            presetData.computeIfAbsent(id, ignored -> new LinkedHashMap<>()).put(presetKey, entry.getValue());
        }

        this.presets.clear();
        for (Map.Entry<String, Map<String, String>> entry : presetData.entrySet()) {
            String id = entry.getKey();
            Map<String, String> rawValues = entry.getValue();
            String name = parseString(rawValues.get("name"));
            // A missing name falls back to the id; a section [presets.global] with no name gets
            // "global", which is reserved and becomes "Global Preset".
            if (name == null || name.isBlank()) name = id;
            name = allowedPresetName(name, "Global Preset");
            Map<String, Integer> values = defaultValues();
            for (String key : Config.SERVER_OPTION_KEYS) {
                String raw = rawValues.get(key);
                if (raw != null) values.put(key, parseOptionValue(key, raw));
            }
            this.presets.add(new Preset(id, name, values));
        }

        // Writes the file with defaults on first run so there is a file to edit.
        if (!Files.exists(this.profileFile)) {
            saveProfiles();
        }
    }

    /**
     * Writes memory to disk in full, so edits made to the file by hand after load are overwritten
     * by the next save.
     */
    public void saveProfiles() {
        try {
            Files.createDirectories(this.profileFile.getParent());
            Files.writeString(this.profileFile, profilesToml(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            ExampleMod.LOGGER.error("Failed to save Afterdeath server config profiles", e);
        }
    }

    /**
     * Layout is version = 1, a [global] table, then one [presets.<id>] table per preset holding a
     * quoted name and every option. Ids created by uniquePresetId use only lowercase letters,
     * digits and underscores, so the header splits back into the same id on load.
     */
    private String profilesToml() {
        StringBuilder out = new StringBuilder();
        out.append("version = 1").append(System.lineSeparator()).append(System.lineSeparator());
        out.append("[global]").append(System.lineSeparator());
        appendOptionValues(out, this.globalValues);
        for (Preset preset : this.presets) {
            out.append(System.lineSeparator());
            out.append("[presets.").append(preset.id).append("]").append(System.lineSeparator());
            out.append("name = ").append(quote(preset.name)).append(System.lineSeparator());
            appendOptionValues(out, preset.values);
        }
        return out.toString();
    }

    /**
     * Groups options by the section part of their TOML path, up to the last dot, in the order
     * sections first appear; options whose path has no dot go in a group written without a header.
     * Each option is written under its key, and missing values use the option's default.
     */
    private String serverConfigToml(Map<String, Integer> values) {
        Map<String, List<String>> sections = new LinkedHashMap<>();
        for (String key : Config.SERVER_OPTION_KEYS) {
            String path = Config.getServerOptionTomlPath(key);
            int dot = path.lastIndexOf('.');
            String section = dot < 0 ? "" : path.substring(0, dot);
            sections.computeIfAbsent(section, ignored -> new ArrayList<>()).add(key);
        }

        StringBuilder out = new StringBuilder();
        out.append("# Afterdeath server config generated from the main-menu profile manager.").append(System.lineSeparator());
        for (Map.Entry<String, List<String>> section : sections.entrySet()) {
            out.append(System.lineSeparator());
            if (!section.getKey().isEmpty()) {
                out.append('[').append(section.getKey()).append(']').append(System.lineSeparator());
            }
            for (String key : section.getValue()) {
                out.append(key).append(" = ").append(optionToToml(key, values.getOrDefault(key, Config.getDefaultServerOption(key)))).append(System.lineSeparator());
            }
        }
        return out.toString();
    }

    /**
     * Writes every known option in Config's order, with defaults for any that are missing.
     */
    private void appendOptionValues(StringBuilder out, Map<String, Integer> values) {
        Map<String, Integer> complete = completeValues(values);
        for (String key : Config.SERVER_OPTION_KEYS) {
            out.append(key).append(" = ").append(optionToToml(key, complete.getOrDefault(key, Config.getDefaultServerOption(key)))).append(System.lineSeparator());
        }
    }

    /**
     * Returns a new map each call, in Config.SERVER_OPTION_KEYS order, which also sets the order
     * options are written in.
     */
    private static Map<String, Integer> defaultValues() {
        Map<String, Integer> values = new LinkedHashMap<>();
        for (String key : Config.SERVER_OPTION_KEYS) values.put(key, Config.getDefaultServerOption(key));
        return values;
    }

    /**
     * Keeps only known option keys and fills the rest with defaults; a null map gives all
     * defaults.
     */
    private static Map<String, Integer> completeValues(Map<String, Integer> values) {
        Map<String, Integer> complete = defaultValues();
        if (values == null) return complete;
        for (String key : Config.SERVER_OPTION_KEYS) {
            if (values.containsKey(key)) complete.put(key, values.get(key));
        }
        return complete;
    }

    /**
     * Entries from this scan use the directory name as both id and name, icon.png inside the
     * directory as the icon, and 0 as lastPlayed.
     */
    private List<WorldEntry> loadWorldsByDirectory(Path saves) {
        List<WorldEntry> worlds = new ArrayList<>();
        if (!Files.isDirectory(saves)) return worlds;
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(saves)) {
            for (Path worldDir : stream) {
                if (!Files.isDirectory(worldDir)) continue;
                Source source = readWorldSource(worldDir);
                String id = worldDir.getFileName().toString();
                worlds.add(new WorldEntry(id, id, worldDir.resolve("icon.png"), 0L, worldDir, source.value, source.legacyOwn));
            }
        } catch (IOException e) {
            ExampleMod.LOGGER.warn("Failed to scan Minecraft saves for Afterdeath config manager", e);
        }
        return worlds;
    }

    /**
     * Starts at the preset count plus one and counts up past names already used, ignoring case;
     * with two presets named "New Preset 3" and "Mine" it tries 3, finds it taken, and returns
     * "New Preset 4".
     */
    private String nextPresetName() {
        int next = this.presets.size() + 1;
        while (true) {
            String name = "New Preset " + next;
            boolean exists = false;
            for (Preset preset : this.presets) {
                if (preset.name.equalsIgnoreCase(name)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) return name;
            next++;
        }
    }

    /**
     * Lowercases the name, turns each run of other characters into one underscore and trims
     * underscores at the ends, so "Hard Mode!" gives hard_mode; a name with no letters or digits
     * gives preset. If the id is taken, _2, _3 and so on are added until it is free.
     */
    private String uniquePresetId(String name) {
        String base = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_");
        base = base.replaceAll("^_+|_+$", "");
        if (base.isBlank()) base = "preset";
        String id = base;
        int suffix = 2;
        while (presetById(id) != null) {
            id = base + "_" + suffix;
            suffix++;
        }
        return id;
    }

    /**
     * "  global " counts as reserved, since the check trims and ignores case.
     */
    public static boolean isReservedPresetName(String name) {
        return name != null && RESERVED_GLOBAL_PRESET_NAME.equalsIgnoreCase(name.trim());
    }

    /**
     * The fallback is checked too; when it is blank or reserved as well, the result is "Preset".
     */
    private static String allowedPresetName(String requested, String fallback) {
        String cleaned = requested == null || requested.isBlank() ? fallback : requested.trim();
        if (isReservedPresetName(cleaned)) cleaned = fallback;
        return cleaned == null || cleaned.isBlank() || isReservedPresetName(cleaned) ? "Preset" : cleaned;
    }

    /**
     * A global world gets the first preset; a preset world gets the next one, or null after the
     * last, which means global. Own worlds and preset ids not in the list also give null.
     */
    private Preset nextAssignablePreset(WorldEntry world) {
        if (this.presets.isEmpty()) return null;
        if (world != null && isGlobalSource(world.source)) return this.presets.get(0);
        if (world != null && isPresetSource(world.source)) {
            String currentId = presetId(world.source);
            for (int i = 0; i < this.presets.size(); i++) {
                if (this.presets.get(i).id.equals(currentId)) {
                    return i + 1 < this.presets.size() ? this.presets.get(i + 1) : null;
                }
            }
        }
        return null;
    }

    /**
     * A missing or blank source counts as global.
     */
    private static boolean isGlobalSource(String source) {
        return source == null || source.isBlank() || GLOBAL_SOURCE.equals(source);
    }

    private static boolean isOwnSource(String source) {
        return OWN_SOURCE.equals(source);
    }

    private static boolean isPresetSource(String source) {
        return source != null && source.startsWith(PRESET_PREFIX);
    }

    /**
     * Non-preset sources give an empty id, which matches no preset because ids loaded from the
     * file and ids created here are never empty.
     */
    private static String presetId(String source) {
        return isPresetSource(source) ? source.substring(PRESET_PREFIX.length()) : "";
    }

    /**
     * Booleans are 1 only for "true" (any case) or "1", and 0 for anything else. Tenths options
     * are read as decimal seconds and converted by Config.secondsToTenths. Other options must be
     * plain integers; a quoted number such as "5" fails to parse and gets the default.
     */
    private static int parseOptionValue(String key, String raw) {
        if (raw == null) return Config.getDefaultServerOption(key);
        String value = raw.trim();
        if (Config.isServerOptionBoolean(key)) {
            return ("true".equalsIgnoreCase(value) || "1".equals(value)) ? 1 : 0;
        }
        if (Config.isServerOptionTenths(key)) {
            try {
                return Config.secondsToTenths(Double.parseDouble(value));
            } catch (NumberFormatException ignored) {
                return Config.getDefaultServerOption(key);
            }
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return Config.getDefaultServerOption(key);
        }
    }

    /**
     * Inverse of parseOptionValue: booleans become true or false, and tenths become seconds with
     * one decimal. Locale.ROOT keeps the decimal separator a dot in every user locale, so the file
     * parses back.
     */
    private static String optionToToml(String key, int value) {
        if (Config.isServerOptionBoolean(key)) return value != 0 ? "true" : "false";
        if (Config.isServerOptionTenths(key)) {
            return String.format(Locale.ROOT, "%.1f", Config.tenthsToSeconds(value));
        }
        return Integer.toString(value);
    }

    /**
     * Returns a flat map from section.key, or just key before any header, to the raw value text
     * with quotes kept. A missing file gives an empty map, later duplicates replace earlier ones,
     * and lines with no key before = are skipped. readAllLines reads everything before the loop
     * runs, so an IO error leaves the map empty.
     */
    private static Map<String, String> readToml(Path path) {
        if (path == null || !Files.exists(path)) return Map.of();
        Map<String, String> values = new LinkedHashMap<>();
        String section = "";
        try {
            for (String rawLine : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                String line = stripComment(rawLine).trim();
                if (line.isEmpty()) continue;
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).trim();
                    continue;
                }
                int eq = line.indexOf('=');
                if (eq <= 0) continue;
                String key = line.substring(0, eq).trim();
                String value = line.substring(eq + 1).trim();
                values.put(section.isEmpty() ? key : section + "." + key, value);
            }
        } catch (IOException e) {
            ExampleMod.LOGGER.warn("Failed to read TOML file {}", path, e);
        }
        return values;
    }

    /**
     * A # starts a comment only outside double quotes, and inside quotes a backslash hides the
     * next character. In name = "a\"#b" # note the escaped quote does not close the string, so the
     * first # is kept and only " # note" is removed.
     */
    private static String stripComment(String line) {
        boolean quoted = false;
        boolean escaped = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (escaped) {
                escaped = false;
                continue;
            }
            if (c == '\\') {
                escaped = quoted;
                continue;
            }
            if (c == '"') {
                quoted = !quoted;
                continue;
            }
            if (c == '#' && !quoted) return line.substring(0, i);
        }
        return line;
    }

    /**
     * Removes one pair of surrounding quotes and turns \" into a quote and \\ into a backslash;
     * unquoted text comes back trimmed.
     */
    private static String parseString(String raw) {
        if (raw == null) return null;
        String value = raw.trim();
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1);
        }
        return value.replace("\\\"", "\"").replace("\\\\", "\\");
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslashes added for quotes are
     * not doubled again; a"b becomes "a\"b" and null becomes "".
     */
    private static String quote(String value) {
        String safe = value == null ? "" : value;
        return "\"" + safe.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * legacyOwn is true only when own was inferred from a non-default config with no stored
     * selection.
     */
    private record Source(String value, boolean legacyOwn) {}

    public enum TargetKind {
        GLOBAL,
        PRESET,
        WORLD
    }

    /**
     * Says what an editor is showing; preset and world are null unless kind matches them.
     */
    public static final class Target {
        public final TargetKind kind;
        public final Preset preset;
        public final WorldEntry world;

        private Target(TargetKind kind, Preset preset, WorldEntry world) {
            this.kind = kind;
            this.preset = preset;
            this.world = world;
        }

        public static Target global() {
            return new Target(TargetKind.GLOBAL, null, null);
        }

        public static Target preset(Preset preset) {
            return new Target(TargetKind.PRESET, preset, null);
        }

        public static Target world(WorldEntry world) {
            return new Target(TargetKind.WORLD, null, world);
        }

        /**
         * Gives one string per target, such as preset:hard_mode, world: followed by the level id,
         * or global for global and incomplete targets.
         */
        public String key() {
            if (this.kind == TargetKind.PRESET && this.preset != null) return PRESET_PREFIX + this.preset.id;
            if (this.kind == TargetKind.WORLD && this.world != null) return "world:" + this.world.levelId;
            return GLOBAL_SOURCE;
        }

        public String name() {
            if (this.kind == TargetKind.PRESET && this.preset != null) return this.preset.name;
            if (this.kind == TargetKind.WORLD && this.world != null) return this.world.name;
            return "Global Config";
        }
    }

    /**
     * source and legacyOwn change when the manager switches the world, so the shown entry reflects
     * the change without reloading the world list.
     */
    public static final class WorldEntry {
        private final String levelId;
        private final String name;
        private final Path icon;
        private final long lastPlayed;
        private final Path worldDir;
        private String source;
        private boolean legacyOwn;

        private WorldEntry(String levelId, String name, Path icon, long lastPlayed, Path worldDir, String source, boolean legacyOwn) {
            this.levelId = levelId;
            // A blank display name falls back to the level id.
            this.name = name == null || name.isBlank() ? levelId : name;
            this.icon = icon;
            this.lastPlayed = lastPlayed;
            this.worldDir = worldDir;
            this.source = source;
            this.legacyOwn = legacyOwn;
        }

        public String levelId() { return this.levelId; }
        public String name() { return this.name; }
        public Path icon() { return this.icon; }
        public long lastPlayed() { return this.lastPlayed; }
        public Path worldDir() { return this.worldDir; }
    }

    /**
     * values is changed in place by setOption and the reset method and name by renamePreset; id
     * never changes because world selection files refer to it.
     */
    public static final class Preset {
        private final String id;
        private String name;
        private final Map<String, Integer> values;

        private Preset(String id, String name, Map<String, Integer> values) {
            this.id = id;
            this.name = name;
            this.values = values;
        }

        public String id() { return this.id; }
        public String name() { return this.name; }
    }
}
