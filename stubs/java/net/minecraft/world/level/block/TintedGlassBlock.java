// Stand-in for Minecraft TintedGlassBlock: tinted glass
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class TintedGlassBlock extends Block {
    public TintedGlassBlock(BlockBehaviour.Properties properties) { super(properties); }
}
