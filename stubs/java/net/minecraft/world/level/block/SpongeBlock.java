// Stand-in for Minecraft SpongeBlock: a dry sponge soaks up nearby water and turns wet
package net.minecraft.world.level.block;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.WaterFluid;

public class SpongeBlock extends Block {
    public SpongeBlock(BlockBehaviour.Properties properties) { super(properties); }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        if (!oldState.m_60713_(state.m_60734_())) { tryAbsorbWater(level, pos); }
    }

    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        tryAbsorbWater(level, pos);
    }

    protected void tryAbsorbWater(Level level, BlockPos pos) {
        if (removeWaterBreadthFirstSearch(level, pos)) {
            level.setBlock(pos, Blocks.f_50057_.m_49966_(), 2);
            level.levelEvent(2001, pos, Block.m_49956_(Blocks.f_49990_.m_49966_()));
        }
    }

    private boolean removeWaterBreadthFirstSearch(Level level, BlockPos pos) {
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        ArrayDeque<Integer> depths = new ArrayDeque<>();
        Set<Long> seen = new HashSet<>();
        queue.add(pos);
        depths.add(0);
        seen.add(pos.m_121878_());
        int visited = 0;
        while (!queue.isEmpty() && visited < 65) {
            BlockPos p = queue.poll();
            int depth = depths.poll();
            if (!p.equals(pos) && !absorb(level, p)) continue;
            visited++;
            if (depth >= 6) continue;
            for (Direction direction : Direction.values()) {
                BlockPos next = p.m_121945_(direction);
                if (seen.add(next.m_121878_())) {
                    queue.add(next);
                    depths.add(depth + 1);
                }
            }
        }
        return visited > 1;
    }

    private static boolean absorb(Level level, BlockPos p) {
        FluidState fluid = level.m_6425_(p);
        if (!(fluid.m_76152_() instanceof WaterFluid)) return false;
        BlockState state = level.m_8055_(p);
        if (state.m_60734_() instanceof BucketPickup pickup && !pickup.m_142598_(level, p, state).m_41619_()) return true;
        // Unlike Minecraft's sponge, water plants such as kelp and seagrass are left in place,
        // since only bucket-pickup and liquid blocks count as absorbed here.
        if (!(state.m_60734_() instanceof LiquidBlock)) return false;
        level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
        return true;
    }
}
