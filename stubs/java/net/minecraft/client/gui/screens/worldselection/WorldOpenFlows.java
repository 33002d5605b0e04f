// Stand-in for Minecraft WorldOpenFlows: opens an existing or a fresh world by starting the integrated server.
package net.minecraft.client.gui.screens.worldselection;

import java.util.function.Function;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;

public class WorldOpenFlows {
    private final Minecraft minecraft;
    public WorldOpenFlows(Minecraft minecraft) { this.minecraft = minecraft; }
    public void loadLevel(Screen lastScreen, String levelId) { minecraft.doWorldLoad(levelId, null, null); }

    public void createFreshLevel(String levelId, LevelSettings settings, WorldOptions options, Function<RegistryAccess, WorldDimensions> dimensions) {
        minecraft.doWorldLoad(levelId, settings, options);
    }
}
