// Stand-in for Minecraft EmptyFluid: no fluid
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike Minecraft, this stub does not override isEmpty, getFlow, getHeight or getShape.
 */
public class EmptyFluid extends Fluid {
    public Item m_6859_() { return Items.f_41852_; }
    public int m_6718_(LevelReader level) { return 0; }
    public boolean m_7444_(FluidState state) { return false; }
    public int m_7430_(FluidState state) { return 0; }
    protected BlockState m_5804_(FluidState state) { return Blocks.f_50016_.m_49966_(); }

    protected boolean m_5486_(FluidState state, BlockGetter level, BlockPos pos, Fluid fluid, Direction direction) {
        return true;
    }
}
