// Stand-in for Minecraft LevelSettings: name and game rules of a world being created
package net.minecraft.world.level;

public final class LevelSettings {
    private final String levelName;
    private final GameRules gameRules;

    public LevelSettings(String levelName, GameRules gameRules) {
        this.levelName = levelName;
        this.gameRules = gameRules;
    }

    public String m_46917_() { return levelName; }
}
