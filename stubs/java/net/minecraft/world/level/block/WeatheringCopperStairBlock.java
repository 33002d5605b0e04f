// Stand-in for Minecraft WeatheringCopperStairBlock: cut copper stairs that oxidise step by step
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class WeatheringCopperStairBlock extends StairBlock implements WeatheringCopper {
    public WeatheringCopperStairBlock(BlockState baseState, BlockBehaviour.Properties properties) { super(() -> baseState, properties); }
}
