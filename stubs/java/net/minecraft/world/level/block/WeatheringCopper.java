// Stand-in for Minecraft WeatheringCopper: copper that oxidises step by step
package net.minecraft.world.level.block;

import com.google.common.base.Suppliers;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;
import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only full copper and the first step of cut slabs and stairs age here; vanilla chains every stage
 * of those too.
 */
public interface WeatheringCopper {
    Supplier<BiMap<Block, Block>> f_154886_ = Suppliers.memoize(() -> ImmutableBiMap.<Block, Block>builder()
            .put(Blocks.f_152504_, Blocks.f_152503_).put(Blocks.f_152503_, Blocks.f_152502_)
            .put(Blocks.f_152502_, Blocks.f_152501_)
            .put(Blocks.byPath("cut_copper_slab"), Blocks.byPath("exposed_cut_copper_slab"))
            .put(Blocks.byPath("cut_copper_stairs"), Blocks.byPath("exposed_cut_copper_stairs")).build());
    Supplier<BiMap<Block, Block>> f_154887_ = Suppliers.memoize(() -> f_154886_.get().inverse());

    static Optional<Block> m_154890_(Block block) { return Optional.ofNullable(f_154887_.get().get(block)); }

    default Optional<BlockState> m_142123_(BlockState state) {
        return Optional.ofNullable(f_154886_.get().get(state.m_60734_())).map(Block::m_49966_);
    }

    default float m_142377_() { return f_154887_.get().containsKey((Block) this) ? 1.0F : 0.75F; }
}
