// Stand-in for Minecraft GameRenderer: a frame: camera, players, first-person hands, fire overlay (none drawn in 3D), then HUD and screen onto an image.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.awt.image.BufferedImage;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderBlockScreenEffectEvent;
import net.minecraftforge.common.MinecraftForge;

public class GameRenderer {
    private static final int FULL_BRIGHT = 0xF000F0;
    private final Minecraft minecraft;
    public final ItemInHandRenderer f_109055_;
    private final Camera mainCamera = new Camera();
    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; this.f_109055_ = new ItemInHandRenderer(minecraft); }
    public Camera m_109153_() { return mainCamera; }

    public void render(float partialTick, BufferedImage image) {
        LocalPlayer player = minecraft.f_91074_;
        if (minecraft.f_91073_ != null && player != null) {
            CameraType type = minecraft.f_91066_.cameraType;
            mainCamera.setup(minecraft.f_91073_, player, type != CameraType.FIRST_PERSON, type == CameraType.THIRD_PERSON_FRONT, partialTick);
            PoseStack poseStack = new PoseStack();
            MultiBufferSource buffers = renderType -> new VertexConsumer() {
            };
            for (Player other : minecraft.f_91073_.m_6907_()) {
                if (other != player || type != CameraType.FIRST_PERSON) {
                    // Only players are drawn, each at full brightness. Minecraft's level renderer
                    // draws every visible entity with the light at its position.
                    minecraft.getEntityRenderDispatcher().m_114384_(other, partialTick, poseStack, buffers, FULL_BRIGHT);
                }
            }
            if (type == CameraType.FIRST_PERSON) {
                f_109055_.renderHandsWithItems(partialTick, poseStack, buffers, player, FULL_BRIGHT);
                // The fire event is posted even for spectators and its result is ignored here,
                // since no overlay is drawn either way.
                if (player.m_6060_()) {
                    MinecraftForge.EVENT_BUS.post(new RenderBlockScreenEffectEvent(player, RenderBlockScreenEffectEvent.OverlayType.FIRE));
                }
            }
        }
        GuiGraphics g = new GuiGraphics(image, (double) image.getWidth() / minecraft.m_91268_().m_85445_());
        if (player != null) minecraft.f_91065_.m_280421_(g, partialTick);
        if (minecraft.f_91080_ != null) {
            int mx = (int) (minecraft.f_91067_.m_91589_() * minecraft.m_91268_().m_85445_() / minecraft.m_91268_().m_85443_());
            int my = (int) (minecraft.f_91067_.m_91594_() * minecraft.m_91268_().m_85446_() / minecraft.m_91268_().m_85444_());
            minecraft.f_91080_.m_88315_(g, mx, my, partialTick);
        }
    }
}
