// Stand-in for Minecraft StainedGlassBlock: stained glass
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class StainedGlassBlock extends Block {
    public StainedGlassBlock(BlockBehaviour.Properties properties) { super(properties); }
}
