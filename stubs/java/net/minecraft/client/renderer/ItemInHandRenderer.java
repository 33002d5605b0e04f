// Stand-in for Minecraft ItemInHandRenderer: first-person hands, posting RenderHandEvent per hand and RenderArmEvent per arm; draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;

public class ItemInHandRenderer {
    private final Minecraft minecraft;
    public ItemInHandRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    public void renderHandsWithItems(float partialTick, PoseStack poseStack, MultiBufferSource buffer, LocalPlayer player, int light) {
        for (InteractionHand hand : InteractionHand.values()) {
            // Every hand is offered each frame here, and swing and equip progress are fixed at
            // zero. Minecraft derives both from the player's animations and selects which hands to
            // draw.
            if (!MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, poseStack, buffer, light, 0.0F, 0.0F))) {
                ItemStack stack = player.m_21120_(hand);
                HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? player.m_5737_()
                        : player.m_5737_() == HumanoidArm.LEFT ? HumanoidArm.RIGHT : HumanoidArm.LEFT;
                if (stack.m_41619_() && hand == InteractionHand.MAIN_HAND && !player.m_20145_()) {
                    renderPlayerArm(poseStack, buffer, light, 0.0F, 0.0F, arm);
                }
            }
        }
    }

    private void renderPlayerArm(PoseStack poseStack, MultiBufferSource buffer, int light, float equippedProgress, float swingProgress, HumanoidArm arm) {
        PlayerRenderer renderer = (PlayerRenderer) minecraft.getEntityRenderDispatcher().m_114382_(minecraft.f_91074_);
        poseStack.m_85836_();
        // Only the base offset is applied here. Minecraft adds swing offsets and several rotations
        // before drawing the arm.
        poseStack.m_252880_(arm == HumanoidArm.RIGHT ? 0.64F : -0.64F, -0.6F - equippedProgress * 0.6F, -0.72F);
        if (!MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderArmEvent(poseStack, buffer, light, minecraft.f_91074_, arm))) {
            renderer.renderHand(poseStack, buffer, light, minecraft.f_91074_, arm);
        }
        poseStack.m_85849_();
    }
}
