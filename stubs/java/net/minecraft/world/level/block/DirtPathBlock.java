// Stand-in for Minecraft DirtPathBlock: a dirt path
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class DirtPathBlock extends Block {
    public DirtPathBlock(BlockBehaviour.Properties properties) { super(properties); }
}
