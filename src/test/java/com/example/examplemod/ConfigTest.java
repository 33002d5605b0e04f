package com.example.examplemod;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.example.examplemod.client.AfterdeathConfigScreen;
import com.example.examplemod.client.AfterdeathTitleButton;
import com.example.examplemod.client.ServerConfigProfileManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import static com.example.examplemod.client.ConfigScreenTest.*;
import static org.junit.jupiter.api.Assertions.*;

class ConfigTest {
    private static int leaves(CommentedConfig c) {
        int n = 0;
        for (Object v : c.valueMap().values()) n += v instanceof CommentedConfig sub ? leaves(sub) : 1;
        return n;
    }

    private static void edit(Path toml, Consumer<CommentedFileConfig> change) {
        try (CommentedFileConfig c = CommentedFileConfig.of(toml)) {
            c.load();
            change.accept(c);
            c.save();
        }
    }

    private static CommentedFileConfig read(Path toml) {
        CommentedFileConfig c = CommentedFileConfig.of(toml);
        c.load();
        return c;
    }

    // ---- job 26 ----
    @Test
    void bothConfigsLoadFromTheirTomlsAndTheServerUiValuesReachTheClientAtLogin(@TempDir Path dir) throws Exception {
        Main.boot(dir).stop();
        Path server = dir.resolve("saves/world/serverconfig/afterdeath-server.toml");
        Path client = dir.resolve("config/afterdeath-client.toml");
        assertEquals(94, leaves(read(server)));
        assertEquals(14, leaves(read(client)));
        edit(server, c -> {
            c.set("infection.infectionPerZombiePlayerHit", 35);
            c.set("zombieForm.zombieCanSleep", true);
            c.set("infection.enableInfection", false);
            c.set("infectedDirt.infectedWaterSpreadIntervalSeconds", 1.26);
        });
        Files.writeString(dir.resolve("saves/world/afterdeath-server-selection.toml"), "source = \"own\"\n");
        edit(client, c -> c.set("zombieOverlayAlphaPercent", 40));

        Main game = Main.boot(dir);
        Minecraft mc = game.minecraft;
        try {
            assertEquals(35, Config.infectionPerZombiePlayerHit);
            assertTrue(Config.zombieCanSleep);
            assertEquals(40, ClientConfig.zombieOverlayAlphaPercent);
            // packet 8 carries the UI values in tenths: the client's copy is the rounded 1.3, the file keeps 1.26
            assertEquals(1.3, Config.infectedWaterSpreadIntervalSeconds, 1e-9);
            assertEquals(1.26, read(server).<Number>get("infectedDirt.infectedWaterSpreadIntervalSeconds").doubleValue(), 1e-9);

            mc.m_91152_(new PauseScreen(true));
            click(mc, find(mc, AfterdeathTitleButton.class));
            assertInstanceOf(AfterdeathConfigScreen.class, mc.f_91080_);
            tab(mc, "Server");
            assertFalse(find(mc, "Infection: OFF").f_93623_, "shown read-only in game");
        } finally {
            game.stop();
        }
    }

    // ---- rules ----
    @Test
    void serverOptionsConvertClampAndSyncByTheirRules(@TempDir Path dir) {
        assertEquals(1, Config.secondsToTenths(0.01));
        assertEquals(600, Config.secondsToTenths(100));
        assertEquals(0.1, Config.tenthsToSeconds(0), 1e-9);
        assertEquals(60.0, Config.tenthsToSeconds(9999), 1e-9);
        assertEquals("infection.infectionPerZombiePlayerHit", Config.getServerOptionTomlPath("infectionPerZombiePlayerHit"));
        assertEquals("zombieForm.zombieCanSleep", Config.getServerOptionTomlPath("zombieCanSleep"));
        assertEquals(Config.SERVER_OPTION_KEYS.length, java.util.Set.of(Config.SERVER_OPTION_KEYS).size());
        assertFalse(Config.isServerOptionKey("noSuchOption"));
        assertFalse(Config.setServerOption("noSuchOption", 1));

        Main game = Main.boot(dir);
        try {
            int hit = Config.infectionPerZombiePlayerHit;
            Config.applySyncedServerOptions(new String[]{"infectionPerZombiePlayerHit"}, new int[]{1, 2});
            assertEquals(hit, Config.infectionPerZombiePlayerHit, "a sync with mismatched lengths is ignored");
            assertTrue(Config.setServerOption("infectionPerZombiePlayerHit", 60));
            assertEquals(60, Config.infectionPerZombiePlayerHit);
            assertEquals(60, read(dir.resolve("saves/world/serverconfig/afterdeath-server.toml")).<Integer>get("infection.infectionPerZombiePlayerHit"));
            assertTrue(Config.setServerOption("infectedWaterSpreadIntervalSeconds", 5));
            assertEquals(0.5, Config.infectedWaterSpreadIntervalSeconds, 1e-9);
            assertEquals(5, Config.getServerOption("infectedWaterSpreadIntervalSeconds"));
            game.stop();

            Path server = dir.resolve("saves/world/serverconfig/afterdeath-server.toml");
            edit(server, c -> {
                c.set("stateStages.zombieFreshStageSeconds", 500);
                c.set("stateStages.zombieRottingStageSeconds", 100);
            });
            Files.writeString(dir.resolve("saves/world/afterdeath-server-selection.toml"), "source = \"own\"\n");
            game = Main.boot(dir);
            assertEquals(501, Config.zombieRottingStageSeconds, "old stage comes after the fresh stage");
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            game.stop();
        }
    }

    // ---- job 28 ----
    @Test
    void aPresetValueIsWhatTheServerReadsInTheWorldUsingIt(@TempDir Path dir) throws Exception {
        Main game = Main.boot(dir);
        Minecraft mc = game.minecraft;
        try {
            game.stop();
            assertTrue(Files.readString(dir.resolve("config/afterdeath/server_config_profiles.toml")).contains("[global]"));
            assertEquals("source = \"global\"", Files.readString(dir.resolve("saves/world/afterdeath-server-selection.toml")).trim());
            click(mc, find(mc, AfterdeathTitleButton.class));
            tab(mc, "Server");
            press(mc, "New Preset");
            press(mc, "Zombification: ON");
            press(mc, "world");
            press(mc, "Uses: Global");
            pressLow(mc, "Done");
            Path server = dir.resolve("saves/world/serverconfig/afterdeath-server.toml");
            edit(server, c -> c.set("main.enableZombificationOnDeath", true)); // stale file: the profile wins on open

            mc.m_231466_().loadLevel(mc.f_91080_, "world");
            assertFalse(Config.enableZombificationOnDeath);
            assertFalse(read(server).<Boolean>get("main.enableZombificationOnDeath"));
            assertTrue(Files.readString(dir.resolve("saves/world/afterdeath-server-selection.toml")).contains("preset:new_preset"));
        } finally {
            game.stop();
        }
    }

    @Test
    void profilesResolveNameAndDeleteByTheirRules(@TempDir Path dir) throws Exception {
        Main.boot(dir).stop();
        Path world = dir.resolve("saves/world");
        ServerConfigProfileManager m = ServerConfigProfileManager.load(dir);
        assertTrue(ServerConfigProfileManager.isReservedPresetName(" global "));
        var a = m.createPreset("Global", m.globalValues());
        assertEquals("New Preset 1", a.name(), "the reserved name falls back to a numbered one");
        var b = m.createPreset("New Preset 1", m.globalValues());
        assertEquals("new_preset_1_2", b.id(), "ids stay unique");
        m.renamePreset(b, "GLOBAL");
        assertEquals("New Preset 1", b.name(), "renaming to Global is refused");
        m.renamePreset(b, "  Hard  ");
        assertEquals("Hard", b.name());

        Files.writeString(world.resolve("afterdeath-server-selection.toml"), "source = \"preset:" + b.id() + "\"\n");
        assertEquals(java.util.List.of("world"), m.worldsUsingPreset(b.id()));
        assertFalse(m.deletePreset(b), "a preset in use is kept");
        assertTrue(m.deletePreset(a));

        // legacy own: no selection, non-default config -> kept as the world's own; a missing preset falls back to Global
        Files.delete(world.resolve("afterdeath-server-selection.toml"));
        Path server = world.resolve("serverconfig/afterdeath-server.toml");
        edit(server, c -> c.set("infection.infectionPerZombiePlayerHit", 77));
        Main game = Main.boot(dir);
        try {
            assertEquals(77, Config.infectionPerZombiePlayerHit);
            assertFalse(Files.exists(world.resolve("afterdeath-server-selection.toml")), "legacy own stays unmarked");
        } finally {
            game.stop();
        }
        Files.writeString(world.resolve("afterdeath-server-selection.toml"), "source = \"preset:gone\"\n");
        game = Main.boot(dir);
        try {
            assertEquals(Config.getDefaultServerOption("infectionPerZombiePlayerHit"), Config.infectionPerZombiePlayerHit);
            assertEquals("source = \"global\"", Files.readString(world.resolve("afterdeath-server-selection.toml")).trim());
        } finally {
            game.stop();
        }
    }
}
