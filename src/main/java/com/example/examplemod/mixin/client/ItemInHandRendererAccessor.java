/*
 * Lets other code call ItemInHandRenderer's renderPlayerArm from outside that class. Mixin
 * generates the body of this interface method, so casting a renderer instance to this interface
 * and calling afterdeath$invokeRenderPlayerArm passes the arguments straight to renderPlayerArm.
 */
package com.example.examplemod.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.HumanoidArm;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(ItemInHandRenderer.class)
public interface ItemInHandRendererAccessor {
    @Invoker("renderPlayerArm")
    void afterdeath$invokeRenderPlayerArm(
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int combinedLight,
            float equippedProgress,
            float swingProgress,
            HumanoidArm arm
    );
}
