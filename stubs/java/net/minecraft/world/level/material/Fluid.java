// Stand-in for Minecraft Fluid: a fluid type with its fluid states
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Fluid {
    protected final StateDefinition<Fluid, FluidState> f_76146_;
    private FluidState defaultFluidState;

    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> builder = new StateDefinition.Builder<>(this);
        m_7180_(builder);
        f_76146_ = builder.m_61101_(FluidState::new);
        m_76142_(f_76146_.m_61090_());
    }

    protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
    }

    protected final void m_76142_(FluidState state) { this.defaultFluidState = state; }
    public final FluidState m_76145_() { return defaultFluidState; }
    public StateDefinition<Fluid, FluidState> m_76144_() { return f_76146_; }

    public abstract Item m_6859_();
    public abstract int m_6718_(LevelReader level);
    public abstract boolean m_7444_(FluidState state);
    public abstract int m_7430_(FluidState state);
    protected abstract BlockState m_5804_(FluidState state);

    protected void m_6292_(Level level, BlockPos pos, FluidState state) {
    }

    /**
     * Abstract in Minecraft; lava inherits this default here, whereas Minecraft lets only water
     * replace lava, and only lava that is high enough.
     */
    protected boolean m_5486_(FluidState state, BlockGetter level, BlockPos pos, Fluid fluid, Direction direction) {
        return direction == Direction.DOWN && !m_6212_(fluid);
    }

    public boolean m_6212_(Fluid fluid) { return fluid == this; }
    public boolean m_205067_(TagKey<Fluid> tag) { return tag.contains(ForgeRegistries.FLUIDS.getKey(this)); }

    public FluidType getFluidType() {
        return ForgeRegistries.FLUID_TYPES.get().getValue(ForgeRegistries.FLUIDS.getKey(this));
    }

    @Override
    public String toString() {
        return "Fluid{" + ForgeRegistries.FLUIDS.getKey(this) + "}";
    }
}
