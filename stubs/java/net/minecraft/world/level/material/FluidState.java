// Stand-in for Minecraft FluidState: one state of a fluid (amount, falling)
package net.minecraft.world.level.material;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;

public final class FluidState extends StateHolder<Fluid, FluidState> {
    public FluidState(Fluid owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }
    public Fluid m_76152_() { return f_61112_; }
    public boolean m_76170_() { return f_61112_.m_7444_(this); }
    /**
     * Compares with the empty fluid by identity; Minecraft asks the fluid's own isEmpty.
     */
    public boolean m_76178_() { return f_61112_ == Fluids.f_76191_; }
    public int m_76186_() { return f_61112_.m_7430_(this); }
    public boolean m_192917_(Fluid fluid) { return f_61112_ == fluid; }
    public boolean m_205070_(TagKey<Fluid> tag) { return f_61112_.m_205067_(tag); }
    public BlockState m_76188_() { return f_61112_.m_5804_(this); }
    public void m_76163_(Level level, BlockPos pos) { f_61112_.m_6292_(level, pos, this); }

    public boolean m_76158_(BlockGetter level, BlockPos pos, Fluid fluid, Direction direction) {
        return f_61112_.m_5486_(this, level, pos, fluid, direction);
    }
}
