/*
 * Boots a test game in a temporary directory and checks the mod's server and client TOML configs
 * end to end: how many values each file holds, how file edits reach Config and ClientConfig, how
 * server options convert, write back and sync, and how presets and the per-world selection file
 * decide what a world reads. The static helpers load a TOML, rewrite it through a callback, count
 * its values and mark a world as using its own file. Most tests boot once so the files exist,
 * stop, edit the files, then boot again so the edits are read on startup.
 */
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
    /**
     * Both paths are relative to the directory given to Main.boot; the selection file sits in the
     * world save next to its serverconfig folder and holds a single source line.
     */
    static final String SERVER = "saves/world/serverconfig/afterdeath-server.toml", SELECTION = "saves/world/afterdeath-server-selection.toml";

    /**
     * Counts values, not sections: a nested config adds its own leaves and any other value adds
     * one, so a section [a] holding b and c plus a top-level d gives 3.
     */
    static int leaves(CommentedConfig c) {
        int n = 0;
        for (Object v : c.valueMap().values()) n += v instanceof CommentedConfig sub ? leaves(sub) : 1;
        return n;
    }

    /**
     * The returned config stays open; callers that only read from it do not close it.
     */
    static CommentedFileConfig read(Path toml) {
        CommentedFileConfig c = CommentedFileConfig.of(toml);
        c.load();
        return c;
    }

    /**
     * Opens, changes and saves in that order inside try-with-resources, so the file is closed even
     * if the callback throws; a throwing callback skips the save.
     */
    static void edit(Path toml, Consumer<CommentedFileConfig> change) {
        try (CommentedFileConfig c = read(toml)) {
            change.accept(c);
            c.save();
        }
    }

    /**
     * Writing source "own" makes the next boot read the world's own server TOML, which is what
     * lets the direct file edits in these tests take effect.
     */
    static void own(Path dir) throws Exception { Files.writeString(dir.resolve(SELECTION), "source = \"own\"\n"); }

    // job 26
    @Test
    void bothConfigsLoadFromTheirTomlsAndTheServerUiValuesReachTheClientAtLogin(@TempDir Path dir) throws Exception {
        // The first boot writes the default files, and 94 and 14 are the leaf totals expected in
        // them.
        Main.boot(dir).stop();
        Path server = dir.resolve(SERVER), client = dir.resolve("config/afterdeath-client.toml");
        assertEquals(94, leaves(read(server)));
        assertEquals(14, leaves(read(client)));
        edit(server, c -> {
            c.set("infection.infectionPerZombiePlayerHit", 35);
            c.set("infection.enableInfection", false);
            c.set("infectedDirt.infectedWaterSpreadIntervalSeconds", 1.26);
        });
        own(dir);
        edit(client, c -> c.set("zombieOverlayAlphaPercent", 40));
        // Booting again is what reads the edited files; the values are checked while this game is
        // running.
        Main game = Main.boot(dir);
        Minecraft mc = game.minecraft;
        try {
            assertEquals(35, Config.infectionPerZombiePlayerHit);
            assertEquals(40, ClientConfig.zombieOverlayAlphaPercent);
            // packet 8 carries the UI values in tenths: the client's copy is 1.3 while the file keeps 1.26
            assertEquals(1.3, Config.infectedWaterSpreadIntervalSeconds, 1e-9);
            // The file still holds 1.26 after login, so only the client's copy is rounded.
            assertEquals(1.26, read(server).<Double>get("infectedDirt.infectedWaterSpreadIntervalSeconds"), 1e-9);
            mc.m_91152_(new PauseScreen(true));
            click(mc, find(mc, AfterdeathTitleButton.class));
            assertInstanceOf(AfterdeathConfigScreen.class, mc.f_91080_);
            tab(mc, "Server");
            // The label reads OFF because enableInfection was written false above, and the
            // button's active flag stays false while a world is open.
            assertFalse(find(mc, "Infection: OFF").f_93623_, "shown read-only in game");
        } finally {
            game.stop();
        }
    }

    @Test
    void serverOptionsConvertWriteAndSyncByTheirRules(@TempDir Path dir) throws Exception {
        assertEquals(600, Config.secondsToTenths(100));
        // An unknown option name returns false rather than throwing.
        assertFalse(Config.setServerOption("noSuchOption", 1));
        Main game = Main.boot(dir);
        try {
            int hit = Config.infectionPerZombiePlayerHit;
            // One name with two values: the lengths differ, so the whole sync is dropped and the
            // field keeps its value.
            Config.applySyncedServerOptions(new String[]{"infectionPerZombiePlayerHit"}, new int[]{1, 2});
            assertEquals(hit, Config.infectionPerZombiePlayerHit, "a sync with mismatched lengths is ignored");
            assertTrue(Config.setServerOption("infectionPerZombiePlayerHit", 60));
            assertEquals(60, Config.infectionPerZombiePlayerHit);
            // A single call changes both the live field and the file, where the key sits in the
            // infection section.
            assertEquals(60, read(dir.resolve(SERVER)).<Integer>get("infection.infectionPerZombiePlayerHit"));
            // This interval is set in tenths, so 5 becomes 0.5 seconds.
            assertTrue(Config.setServerOption("infectedWaterSpreadIntervalSeconds", 5));
            assertEquals(0.5, Config.infectedWaterSpreadIntervalSeconds, 1e-9);
            // The three options land in different sections with different types: 0 becomes the
            // boolean false under zombieForm, while 12 and 90 stay integers under main and cure.
            assertTrue(Config.setServerOption("zombieStageModifiers", 0));
            assertTrue(Config.setServerOption("blindnessOnCureSeconds", 12));
            assertTrue(Config.setServerOption("curePreparationWindowSeconds", 90));
            assertEquals(0, Config.getServerOption("zombieStageModifiers"));
            assertEquals(12, Config.getServerOption("blindnessOnCureSeconds"));
            assertEquals(90, Config.getServerOption("curePreparationWindowSeconds"));
            CommentedFileConfig toml = read(dir.resolve(SERVER));
            assertFalse(toml.<Boolean>get("zombieForm.zombieStageModifiers"));
            assertEquals(12, toml.<Integer>get("main.blindnessOnCureSeconds"));
            assertEquals(90, toml.<Integer>get("cure.curePreparationWindowSeconds"));
            // The game is stopped before the edit, then the world is marked own and booted again
            // so the new stage values are read.
            game.stop();
            edit(dir.resolve(SERVER), c -> {
                c.set("stateStages.zombieFreshStageSeconds", 500);
                c.set("stateStages.zombieRottingStageSeconds", 100);
            });
            own(dir);
            game = Main.boot(dir);
            // With fresh at 500 and rotting at 100, the boot raises rotting to 501, one past
            // fresh.
            assertEquals(501, Config.zombieRottingStageSeconds, "the old stage comes after the fresh one");
        } finally {
            game.stop();
        }
    }

    // job 28
    @Test
    void aPresetValueIsWhatTheServerReadsInTheWorldUsingIt(@TempDir Path dir) throws Exception {
        Main game = Main.boot(dir);
        Minecraft mc = game.minecraft;
        try {
            game.stop();
            // After the first boot the profiles file has a [global] section and the world's
            // selection is global, the state a new world starts in.
            assertTrue(Files.readString(dir.resolve("config/afterdeath/server_config_profiles.toml")).contains("[global]"));
            assertEquals("source = \"global\"", Files.readString(dir.resolve(SELECTION)).trim());
            click(mc, find(mc, AfterdeathTitleButton.class));
            tab(mc, "Server");
            // These presses build a preset with the zombification toggle flipped from ON, pick the
            // world, switch its source away from Global to the new preset and save.
            press(mc, "New Preset");
            press(mc, "Zombification: ON");
            press(mc, "world");
            press(mc, "Uses: Global");
            pressLow(mc, "Done");
            // The file is set to the opposite of the preset's value; the checks after loading show
            // the preset's false replaced it in Config and in the file.
            edit(dir.resolve(SERVER), c -> c.set("main.enableZombificationOnDeath", true)); // stale: the profile wins on open
            mc.m_231466_().loadLevel(mc.f_91080_, "world");
            assertFalse(Config.enableZombificationOnDeath);
            assertFalse(read(dir.resolve(SERVER)).<Boolean>get("main.enableZombificationOnDeath"));
        } finally {
            game.stop();
        }
    }

    @Test
    void profilesResolveNameAndDeleteByTheirRules(@TempDir Path dir) throws Exception {
        Main.boot(dir).stop();
        ServerConfigProfileManager m = ServerConfigProfileManager.load(dir);
        // Global is a reserved name, so the first free numbered name is used.
        var a = m.createPreset("Global", m.globalValues());
        assertEquals("New Preset 1", a.name(), "the reserved name falls back to a numbered one");
        // The second preset asks for the same display name as a; its id gains a _2 suffix so the
        // two stay distinct.
        var b = m.createPreset("New Preset 1", m.globalValues());
        assertEquals("new_preset_1_2", b.id(), "ids stay unique");
        // Spaces and letter case around Global do not get past the reservation; the rename is
        // refused and the old name kept.
        m.renamePreset(b, " global ");
        assertEquals("New Preset 1", b.name(), "renaming to Global is refused");
        // Accepted names are trimmed of surrounding spaces.
        m.renamePreset(b, "  Hard  ");
        assertEquals("Hard", b.name());
        // Pointing the selection at b marks b in use, so deleting it fails while deleting a
        // succeeds.
        Files.writeString(dir.resolve(SELECTION), "source = \"preset:" + b.id() + "\"\n");
        assertFalse(m.deletePreset(b), "a preset in use is kept");
        assertTrue(m.deletePreset(a));

        // legacy own: no selection and a non-default config stay the world's own
        Files.delete(dir.resolve(SELECTION));
        edit(dir.resolve(SERVER), c -> c.set("infection.infectionPerZombiePlayerHit", 77));
        Main.boot(dir).stop();
        assertEquals(77, Config.infectionPerZombiePlayerHit);
        assertFalse(Files.exists(dir.resolve(SELECTION)), "legacy own stays unmarked");
        // a missing preset falls back to Global
        Files.writeString(dir.resolve(SELECTION), "source = \"preset:gone\"\n");
        Main.boot(dir).stop();
        // A selection naming an unknown preset loads Global, whose values here are the defaults,
        // and the selection file is rewritten to global.
        assertEquals(Config.getDefaultServerOption("infectionPerZombiePlayerHit"), Config.infectionPerZombiePlayerHit);
        assertEquals("source = \"global\"", Files.readString(dir.resolve(SELECTION)).trim());
    }
}
