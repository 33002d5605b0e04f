// Stand-in for Minecraft HugeMushroomBlock: a huge mushroom block
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class HugeMushroomBlock extends Block {
    public HugeMushroomBlock(BlockBehaviour.Properties properties) { super(properties); }
}
