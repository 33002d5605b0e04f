// Stand-in for Minecraft Biome: a biome with its mob spawn settings
package net.minecraft.world.level.biome;

public final class Biome {
    private MobSpawnSettings mobSettings;

    public Biome(MobSpawnSettings mobSettings) { this.mobSettings = mobSettings; }
    public MobSpawnSettings m_47518_() { return mobSettings; }
    public void setMobSettings(MobSpawnSettings mobSettings) { this.mobSettings = mobSettings; }
}
