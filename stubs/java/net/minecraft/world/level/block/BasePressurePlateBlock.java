// Stand-in for Minecraft BasePressurePlateBlock: a pressure plate
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BasePressurePlateBlock extends Block {
    public BasePressurePlateBlock(BlockBehaviour.Properties properties) { super(properties); }
}
