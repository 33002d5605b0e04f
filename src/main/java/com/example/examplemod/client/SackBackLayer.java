/*
 * Draws the player's chest-slot stack as an extra layer on the player model, but only when that
 * stack is the sack item. Each call reads the chest slot, positions the pose stack relative to one
 * model part, and hands the stack to the item renderer; nothing is kept between calls.
 */
package com.example.examplemod.client;

import com.example.examplemod.ExampleMod;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class SackBackLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public SackBackLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player,
            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw,
            float headPitch) {
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        // Nothing is drawn unless the chest stack is the sack, and the second check on the player
        // also suppresses drawing.
        if (!chest.m_150930_(ExampleMod.SACK.get()) || player.m_20145_()) {
            return;
        }

        poseStack.m_85836_();
        // Starts from the transform of the model's f_102810_ part, so the offsets below are
        // relative to that part rather than to the player's origin.
        this.m_117386_().f_102810_.m_104299_(poseStack);
        poseStack.m_85837_(0.0D, 0.32D, 0.24D);
        // Two half turns about different axes flip the item's orientation, and the 0.72 scale then
        // draws it at 72 percent of its FIXED-context size.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F));
        poseStack.m_85841_(0.72F, 0.72F, 0.72F);
        Minecraft.m_91087_().m_91291_().m_269128_(
                chest,
                ItemDisplayContext.FIXED,
                packedLight,
                OverlayTexture.f_118083_,
                poseStack,
                buffer,
                player.m_9236_(),
                player.m_19879_());
        poseStack.m_85849_();
    }
}
