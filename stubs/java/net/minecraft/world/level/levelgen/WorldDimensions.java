// Stand-in for Minecraft WorldDimensions: the dimensions a new world gets
package net.minecraft.world.level.levelgen;

import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record WorldDimensions(List<ResourceKey<Level>> dimensions) {
}
