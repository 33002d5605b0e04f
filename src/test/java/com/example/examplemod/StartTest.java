/*
 * Checks the infect command's results and that state survives a restart: after stopping, the
 * server config file must exist under the saved world, and a second boot on the same directory
 * must bring back the player's infection of 50.
 */
package com.example.examplemod;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class StartTest {
    @Test
    void startRunsConsoleCommandsAndFindsTheSavedWorldAgain(@TempDir Path dir) {
        Main game = Main.boot(dir);
        // stage_ii sets infection to 50, while an unknown stage name makes the command return 0.
        assertEquals(1, game.runCommand("/infect Dev stage_ii"));
        assertEquals(50, AfterdeathPlayerData.getInfection(game.player));
        assertEquals("Set Dev to infection stage_ii",
                Component.m_237110_("commands.afterdeath.infect.success", game.player.m_5446_(), "stage_ii").getString());
        assertEquals(0, game.runCommand("/infect Dev stage_iv"), "an unknown stage fails");
        game.tick(20);
        game.stop();
        assertTrue(Files.isRegularFile(dir.resolve("saves/world/serverconfig/afterdeath-server.toml")));

        // Boots again on the same temporary directory, so the saved world and player from the
        // first run are loaded.
        Main again = Main.boot(dir);
        assertEquals(50, AfterdeathPlayerData.getInfection(again.player), "the saved player comes back");
        again.stop();
    }
}
