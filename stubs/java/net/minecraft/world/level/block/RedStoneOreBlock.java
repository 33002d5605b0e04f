// Stand-in for Minecraft RedStoneOreBlock: redstone ore
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class RedStoneOreBlock extends Block {
    public RedStoneOreBlock(BlockBehaviour.Properties properties) { super(properties); }
}
