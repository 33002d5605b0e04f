/*
 * Wraps a baked model so that every quad it yields carries tint index 0, with each quad's other
 * constructor arguments copied unchanged. Both quad methods build a new list each call and leave
 * the wrapped model's list unmodified. Item render passes and display transforms return this
 * wrapper or a new one, so tinted quads are used there too.
 */
package com.example.examplemod.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.BakedModelWrapper;
import net.minecraftforge.client.model.data.ModelData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InfectedBakedModel extends BakedModelWrapper<BakedModel> {
    public InfectedBakedModel(BakedModel originalModel) {
        super(originalModel);
    }

    @Override
    @NotNull
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, @NotNull RandomSource rand, @NotNull ModelData extraData, @Nullable RenderType renderType) {
        // Quads are rebuilt on every call; nothing is cached between calls.
        List<BakedQuad> originalQuads = originalModel.getQuads(state, side, rand, extraData, renderType);
        List<BakedQuad> tintedQuads = new ArrayList<>(originalQuads.size());

        // Give every quad tint index 0 so the color handler's tint is applied to all of them.
        for (BakedQuad quad : originalQuads) {
            tintedQuads.add(new BakedQuad(
                quad.m_111303_(),
                0,
                quad.m_111306_(),
                quad.m_173410_(),
                quad.m_111307_()
            ));
        }
        
        return tintedQuads;
    }

    @Override
    @NotNull
    public List<BakedQuad> m_213637_(@Nullable BlockState state, @Nullable Direction side, @NotNull RandomSource rand) {
        // Same rebuilding as the other quad method, so both paths yield tint index 0.
        List<BakedQuad> originalQuads = originalModel.m_213637_(state, side, rand);
        List<BakedQuad> tintedQuads = new ArrayList<>(originalQuads.size());
        for (BakedQuad quad : originalQuads) {
            tintedQuads.add(new BakedQuad(
                quad.m_111303_(),
                0,
                quad.m_111306_(),
                quad.m_173410_(),
                quad.m_111307_()
            ));
        }
        return tintedQuads;
    }

    @Override
    public List<BakedModel> getRenderPasses(ItemStack itemStack, boolean fabulous) {
        // A single pass through this wrapper makes item rendering use the tinted quads instead of
        // the wrapped model's own passes.
        return List.of(this);
    }

    @Override
    public BakedModel applyTransform(ItemDisplayContext cameraTransformType, PoseStack poseStack, boolean applyLeftHandTransform) {
        BakedModel transformedModel = originalModel.applyTransform(cameraTransformType, poseStack, applyLeftHandTransform);
        // Returns this when the transform gives back the wrapped model, otherwise wraps the
        // transformed model so the tint is kept.
        return transformedModel == originalModel ? this : new InfectedBakedModel(transformedModel);
    }
}
