// Stand-in for Minecraft DimensionType: the dimension property the mod reads (ultraWarm)
package net.minecraft.world.level.dimension;

public record DimensionType(boolean f_63857_) {
}
