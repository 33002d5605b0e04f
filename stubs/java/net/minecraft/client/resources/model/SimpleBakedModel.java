// Stand-in for Minecraft SimpleBakedModel: a full cube, one untinted quad per face with the given texture.
package net.minecraft.client.resources.model;

import java.util.*;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class SimpleBakedModel implements BakedModel {
    private final Map<Direction, List<BakedQuad>> culledFaces = new EnumMap<>(Direction.class);

    public SimpleBakedModel(ResourceLocation texture) {
        TextureAtlasSprite sprite = new TextureAtlasSprite(texture);
        int[][] corners = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
        for (Direction d : Direction.values()) {
            int axis = d.m_122429_() != 0 ? 0 : d.m_122430_() != 0 ? 1 : 2;
            int[] v = new int[32];
            for (int i = 0; i < 4; i++) {
                float[] p = new float[3];
                p[axis] = d.m_122429_() + d.m_122430_() + d.m_122431_() > 0 ? 1.0F : 0.0F;
                p[(axis + 1) % 3] = corners[i][0];
                p[(axis + 2) % 3] = corners[i][1];
                for (int c = 0; c < 3; c++) v[i * 8 + c] = Float.floatToRawIntBits(p[c]);
                v[i * 8 + 3] = -1;
                // UVs are the raw corner values 0 or 1, not positions in the block atlas as in
                // Minecraft's baked quads.
                v[i * 8 + 4] = Float.floatToRawIntBits(corners[i][0]);
                v[i * 8 + 5] = Float.floatToRawIntBits(corners[i][1]);
            }
            culledFaces.put(d, List.of(new BakedQuad(v, -1, d, sprite, true)));
        }
    }

    @Override
    public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource rand) { return side == null ? List.of() : culledFaces.get(side); }
}
