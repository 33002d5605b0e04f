// Stand-in for Minecraft PlayerRenderer: renders a client player (posting RenderPlayerEvent.Pre) and its first-person arms; draws nothing.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        // Adds no layers, unlike Minecraft's player renderer.
        super(context, new PlayerModel<>(context.m_174023_(slim ? ModelLayers.PLAYER_SLIM : ModelLayers.PLAYER), slim), 0.5F);
    }

    @Override
    public void m_7392_(AbstractClientPlayer player, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Forge also posts RenderPlayerEvent.Post after drawing; this stub does not.
        if (!MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, partialTick, poseStack, buffer, packedLight))) {
            super.m_7392_(player, entityYaw, partialTick, poseStack, buffer, packedLight);
        }
    }

    @Override public ResourceLocation m_5478_(AbstractClientPlayer player) { return player.m_108560_(); }

    public void renderHand(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player, HumanoidArm arm) {
        f_115290_.f_102608_ = 0.0F;
        f_115290_.f_102817_ = false;
        f_115290_.f_102818_ = 0.0F;
        f_115290_.m_6973_(player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        ModelPart modelArm = arm == HumanoidArm.RIGHT ? f_115290_.f_102811_ : f_115290_.f_102812_;
        modelArm.f_104203_ = 0.0F;
        // Minecraft also draws the matching sleeve over the arm; this stub skips it.
        modelArm.m_104301_(poseStack, buffer.m_6299_(RenderType.m_110446_(m_5478_(player))), packedLight, OverlayTexture.f_118083_);
    }
}
