// Stand-in for Minecraft WaterFluid: vanilla water, a source and a flowing form
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class WaterFluid extends FlowingFluid {
    public Fluid m_5613_() { return Fluids.f_76192_; }
    public Fluid m_5615_() { return Fluids.f_76193_; }

    public FluidType getFluidType() { return ForgeMod.WATER_TYPE.get(); }

    /**
     * Minecraft returns the water bucket directly; this stub gives air when no item is registered
     * under that id.
     */
    public Item m_6859_() {
        Item bucket = ForgeRegistries.ITEMS.getValue(ResourceLocation.fromNamespaceAndPath("minecraft", "water_bucket"));
        return bucket == null ? Items.f_41852_ : bucket;
    }

    public int m_6718_(LevelReader level) { return 5; }
    protected int m_6713_(LevelReader level) { return 1; }

    protected boolean m_5486_(FluidState state, BlockGetter level, BlockPos pos, Fluid fluid, Direction direction) {
        return direction == Direction.DOWN && !fluid.m_205067_(FluidTags.f_13131_);
    }

    protected BlockState m_5804_(FluidState state) {
        return Blocks.f_49990_.m_49966_().m_61124_(LiquidBlock.f_54688_, m_76092_(state));
    }

    public static class Source extends WaterFluid {
        public boolean m_7444_(FluidState state) { return true; }
        public int m_7430_(FluidState state) { return 8; }
    }

    public static class Flowing extends WaterFluid {
        protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.m_7180_(builder);
            builder.m_61104_(f_75948_);
        }

        public boolean m_7444_(FluidState state) { return false; }
        public int m_7430_(FluidState state) { return state.m_61143_(f_75948_); }
    }
}
