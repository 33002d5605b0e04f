// Stand-in for Minecraft BlockItem: an item that places its block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block m_40614_() {
        return block;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        // Always places the default state beside the clicked face; Minecraft may replace the
        // clicked block and chooses a placement state.
        BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
        BlockState there = level.m_8055_(pos);
        if (!there.m_60795_() && there.m_60819_().m_76178_()) {
            return InteractionResult.FAIL;
        }
        if (!level.m_7731_(pos, block.m_49966_(), 11)) {
            return InteractionResult.FAIL;
        }
        Player player = context.m_43723_();
        if (player == null || !player.m_150110_().f_35937_) {
            context.m_43722_().m_41774_(1);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
