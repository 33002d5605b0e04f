// Stand-in for Minecraft StairBlock: stairs, waterloggable, with the state they copy
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class StairBlock extends Block implements SimpleWaterloggedBlock {
    private final Supplier<BlockState> stateSupplier;

    public StairBlock(Supplier<BlockState> state, BlockBehaviour.Properties properties) {
        super(properties);
        this.stateSupplier = state;
        m_49959_(m_49966_().m_61124_(BlockStateProperties.f_61362_, false));
    }

    /**
     * Registers only waterlogged, while Minecraft's stairs also have facing, half and shape
     * properties.
     */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(BlockStateProperties.f_61362_);
    }
}
