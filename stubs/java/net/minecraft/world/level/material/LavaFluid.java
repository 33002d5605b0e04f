// Stand-in for Minecraft LavaFluid: vanilla lava, a source and a flowing form (slower and shorter than water)
package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fluids.FluidType;

public abstract class LavaFluid extends FlowingFluid {
    public Fluid m_5613_() { return Fluids.f_76194_; }
    public Fluid m_5615_() { return Fluids.f_76195_; }
    public FluidType getFluidType() { return ForgeMod.LAVA_TYPE.get(); }
    /**
     * Minecraft gives the lava bucket, not air.
     */
    public Item m_6859_() { return Items.f_41852_; }
    /**
     * Fixed here; Minecraft lava uses a delay of 10 and a drop of 1 in ultra-warm dimensions.
     */
    public int m_6718_(LevelReader level) { return 30; }
    protected int m_6713_(LevelReader level) { return 2; }

    protected BlockState m_5804_(FluidState state) {
        return Blocks.f_49991_.m_49966_().m_61124_(LiquidBlock.f_54688_, m_76092_(state));
    }

    public static class Source extends LavaFluid {
        public boolean m_7444_(FluidState state) { return true; }
        public int m_7430_(FluidState state) { return 8; }
    }

    public static class Flowing extends LavaFluid {
        protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.m_7180_(builder);
            builder.m_61104_(f_75948_);
        }

        public boolean m_7444_(FluidState state) { return false; }
        public int m_7430_(FluidState state) { return state.m_61143_(f_75948_); }
    }
}
