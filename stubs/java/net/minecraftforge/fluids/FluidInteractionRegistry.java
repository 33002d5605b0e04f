// Stand-in for Forge FluidInteractionRegistry: what a fluid turns into when it touches another fluid type.
package net.minecraftforge.fluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

import java.util.*;
import java.util.function.Function;

/**
 * Each fluid type maps to a list of interactions, and canInteract checks the five non-downward
 * neighbours of a position against them. This stub matches an entry only when the neighbour's
 * fluid type equals the one stored in the entry. Forge's InteractionInformation instead holds a
 * predicate and an interaction callback. Only the lava-with-water entry is registered here.
 */
public final class FluidInteractionRegistry {
    private static final Map<FluidType, List<InteractionInformation>> INTERACTIONS = new HashMap<>();

    static {
        addInteraction(ForgeMod.LAVA_TYPE.get(), new InteractionInformation(ForgeMod.WATER_TYPE.get(),
                state -> state.m_76170_() ? Blocks.f_50080_.m_49966_() : Blocks.f_50652_.m_49966_()));
    }

    public static synchronized void addInteraction(FluidType source, InteractionInformation interaction) {
        INTERACTIONS.computeIfAbsent(source, s -> new ArrayList<>()).add(interaction);
    }

    public static boolean canInteract(Level level, BlockPos pos) {
        FluidState state = level.m_6425_(pos);
        List<InteractionInformation> list = INTERACTIONS.getOrDefault(state.m_76152_().getFluidType(), List.of());
        for (Direction direction : Direction.values()) {
            if (direction == Direction.DOWN) {
                continue;
            }
            BlockPos relativePos = pos.m_121945_(direction);
            for (InteractionInformation info : list) {
                if (level.m_6425_(relativePos).m_76152_().getFluidType() == info.type) {
                    BlockEvent.FluidPlaceBlockEvent event = new BlockEvent.FluidPlaceBlockEvent(level, pos, pos, info.getState.apply(state));
                    if (!MinecraftForge.EVENT_BUS.post(event)) {
                        level.m_46597_(pos, event.getNewState());
                    }
                    level.m_46796_(1501, pos, 0);
                    return true;
                }
            }
        }
        return false;
    }

    public record InteractionInformation(FluidType type, Function<FluidState, BlockState> getState) {
    }
}
