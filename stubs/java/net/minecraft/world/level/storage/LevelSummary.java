// Stand-in for Minecraft LevelSummary: one saved world as shown in the world list
package net.minecraft.world.level.storage;

import java.nio.file.Path;

public class LevelSummary {
    private final String levelId;
    private final String levelName;
    private final long lastPlayed;
    private final Path icon;

    public LevelSummary(String levelId, String levelName, long lastPlayed, Path icon) {
        this.levelId = levelId;
        this.levelName = levelName;
        this.lastPlayed = lastPlayed;
        this.icon = icon;
    }

    public String m_78358_() { return levelId; }
    /**
     * Minecraft returns the folder id when the name is empty; this stub does not.
     */
    public String m_78361_() { return levelName; }
    public long m_78366_() { return lastPlayed; }
    public Path m_230875_() { return icon; }
}
