/*
 * Applies server-sent data about infected waterlogged blocks to the client copy in
 * InfectedWaterloggedData, then asks the client level to redraw only the positions that actually
 * changed. Whole-chunk replacement and single-block updates both end in the same rerender helper.
 */
package com.example.examplemod.client;

import com.example.examplemod.InfectedWaterloggedData;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;

public final class InfectedWaterloggedClientHandler {
    private InfectedWaterloggedClientHandler() {
    }

    public static void applyChunk(ChunkPos chunkPos, long[] positions) {
        // The returned set holds packed positions, which are unpacked back into BlockPos before
        // each redraw.
        Set<Long> changed = InfectedWaterloggedData.replaceClientChunk(chunkPos, positions);
        changed.forEach(packed -> rerender(BlockPos.m_122022_(packed)));
    }

    public static void applyUpdate(BlockPos pos, boolean infected) {
        // Redraws only when setClient returns true, so repeated identical updates cost nothing.
        if (InfectedWaterloggedData.setClient(pos.m_121878_(), infected)) {
            rerender(pos);
        }
    }

    private static void rerender(BlockPos pos) {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        // Without a loaded level there is nothing to redraw, and the data change alone is kept.
        if (level == null) {
            return;
        }

        BlockState state = level.m_8055_(pos);
        // Passing the same state as both old and new changes no block but still flags the position
        // for a render update.
        level.m_7260_(pos, state, state, 3);
    }
}
