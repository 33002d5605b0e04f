// Stand-in for Minecraft WorldOptions: the seed of a world being created (no world generation runs)
package net.minecraft.world.level.levelgen;

public class WorldOptions {
    private final long seed;

    public WorldOptions(long seed) { this.seed = seed; }
}
