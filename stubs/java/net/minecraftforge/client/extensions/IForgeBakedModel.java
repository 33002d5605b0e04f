// Stand-in for Forge IForgeBakedModel: Forge's extra BakedModel methods with their default behaviour.
package net.minecraftforge.client.extensions;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public interface IForgeBakedModel {
    private BakedModel self() { return (BakedModel) this; }

    default List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType renderType) {
        return self().m_213637_(state, side, rand);
    }

    default List<BakedModel> getRenderPasses(ItemStack itemStack, boolean fabulous) { return List.of(self()); }
    /**
     * Forge first applies the model's display transform for this context to the pose stack; this
     * stub just returns the model untouched.
     */
    default BakedModel applyTransform(ItemDisplayContext transformType, PoseStack poseStack, boolean applyLeftHandTransform) { return self(); }
}
