// Stand-in for Minecraft TripWireHookBlock: a tripwire hook
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class TripWireHookBlock extends Block {
    public TripWireHookBlock(BlockBehaviour.Properties properties) { super(properties); }
}
