// Stand-in for Minecraft FlowingFluid: a fluid that a scheduled tick spreads down and sideways
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraftforge.fluids.FluidType;

public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty f_75947_ = BlockStateProperties.f_61434_;
    public static final IntegerProperty f_75948_ = BlockStateProperties.f_61423_;
    private static final Direction[] HORIZONTAL = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) { builder.m_61104_(f_75947_); }

    public abstract Fluid m_5613_();
    public abstract Fluid m_5615_();
    protected abstract int m_6713_(LevelReader level);

    public FluidState m_75953_(int amount, boolean falling) {
        return m_5613_().m_76145_().m_61124_(f_75948_, amount).m_61124_(f_75947_, falling);
    }

    public FluidState m_76068_(boolean falling) { return m_5615_().m_76145_().m_61124_(f_75947_, falling); }
    public boolean m_6212_(Fluid fluid) { return fluid == m_5615_() || fluid == m_5613_(); }

    public static int m_76092_(FluidState state) {
        return state.m_76170_() ? 0 : 8 - Math.min(state.m_76186_(), 8) + (state.m_61143_(f_75947_) ? 8 : 0);
    }

    protected void m_6292_(Level level, BlockPos pos, FluidState state) {
        if (!state.m_76170_()) {
            FluidState next = getNewLiquid(level, pos);
            if (next.m_76178_()) {
                state = next;
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            } else if (next != state) {
                state = next;
                level.m_7731_(pos, next.m_76188_(), 3);
                level.m_186469_(pos, next.m_76152_(), m_6718_(level));
            }
        }
        spread(level, pos, state);
    }

    /**
     * Minecraft checks the sides and the source conversion before the fluid above and lets block
     * shapes stop flow between cells; this stub lets fluid above win first and ignores shapes.
     */
    private FluidState getNewLiquid(Level level, BlockPos pos) {
        FluidState above = level.m_6425_(pos.m_7494_());
        if (m_6212_(above.m_76152_())) return m_75953_(8, true);
        int max = 0, sources = 0;
        for (Direction direction : HORIZONTAL) {
            FluidState side = level.m_6425_(pos.m_121945_(direction));
            if (m_6212_(side.m_76152_())) {
                max = Math.max(max, side.m_76186_());
                if (side.m_76170_()) sources++;
            }
        }
        FluidType type = getFluidType();
        if (sources >= 2 && type != null && type.canConvertToSource(level.m_6425_(pos), level, pos)) {
            FluidState below = level.m_6425_(pos.m_7495_());
            if (level.m_8055_(pos.m_7495_()).m_280555_() || m_6212_(below.m_76152_()) && below.m_76170_()) return m_76068_(false);
        }
        int amount = max - m_6713_(level);
        return amount <= 0 ? Fluids.f_76191_.m_76145_() : m_75953_(amount, false);
    }

    /**
     * Minecraft also spreads sideways from a cell next to enough sources while it flows down, and
     * steers side flow toward the nearest drop; this stub stops after flowing down and fills all
     * four sides alike.
     */
    private void spread(Level level, BlockPos pos, FluidState state) {
        if (state.m_76178_()) return;
        BlockState blockState = level.m_8055_(pos);
        BlockPos below = pos.m_7495_();
        BlockState belowState = level.m_8055_(below);
        if (canSpreadTo(level, pos, blockState, Direction.DOWN, below, belowState, level.m_6425_(below), m_5613_())) {
            spreadTo(level, below, belowState, Direction.DOWN, m_75953_(8, true));
            return;
        }
        int amount = state.m_61143_(f_75947_) ? 7 : state.m_76186_() - m_6713_(level);
        if (amount <= 0) return;
        for (Direction direction : HORIZONTAL) {
            BlockPos to = pos.m_121945_(direction);
            BlockState toState = level.m_8055_(to);
            if (canSpreadTo(level, pos, blockState, direction, to, toState, level.m_6425_(to), m_5613_())) {
                spreadTo(level, to, toState, direction, m_75953_(amount, false));
            }
        }
    }

    protected boolean canSpreadTo(BlockGetter level, BlockPos fromPos, BlockState fromBlock, Direction direction,
            BlockPos toPos, BlockState toBlock, FluidState toFluid, Fluid fluid) {
        return toFluid.m_76158_(level, toPos, fluid, direction) && canHoldFluid(level, toPos, toBlock, fluid);
    }

    private static boolean canHoldFluid(BlockGetter level, BlockPos pos, BlockState state, Fluid fluid) {
        Block block = state.m_60734_();
        if (block instanceof LiquidBlockContainer container) return container.m_6044_(level, pos, state, fluid);
        return !state.m_280555_();
    }

    /**
     * Minecraft first runs the fluid's hook on the replaced block (water drops its items); this
     * stub just overwrites it.
     */
    protected void spreadTo(LevelAccessor level, BlockPos pos, BlockState blockState, Direction direction, FluidState fluidState) {
        if (blockState.m_60734_() instanceof LiquidBlockContainer container) {
            container.m_7361_(level, pos, blockState, fluidState);
        } else {
            level.m_7731_(pos, fluidState.m_76188_(), 3);
        }
    }
}
