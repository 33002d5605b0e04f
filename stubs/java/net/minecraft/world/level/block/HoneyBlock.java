// Stand-in for Minecraft HoneyBlock: a honey block
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class HoneyBlock extends Block {
    public HoneyBlock(BlockBehaviour.Properties properties) { super(properties); }
}
