// Stand-in for Minecraft WeatheringCopperSlabBlock: a cut copper slab that oxidises step by step
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class WeatheringCopperSlabBlock extends SlabBlock implements WeatheringCopper {
    public WeatheringCopperSlabBlock(BlockBehaviour.Properties properties) { super(properties); }
}
