// Stand-in for Minecraft BlockAndTintGetter: a block getter used for tinting
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
