// Stand-in for Minecraft ItemRenderer: item drawing in the world: hands the item model's quads, tinted by ItemColors, to the buffer; draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    /**
     * Display context, level and seed are ignored here, so there is no display transform and no
     * glint, unlike Minecraft.
     */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
            MultiBufferSource buffer, Level level, int seed) {
        if (stack.m_41619_()) return;
        Minecraft mc = Minecraft.m_91087_();
        BakedModel model = mc.getModelManager().getModel(new ModelResourceLocation(ForgeRegistries.ITEMS.getKey(stack.m_41720_()), "inventory"));
        if (model == null) return;
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(new ResourceLocation("minecraft", "textures/atlas/blocks.png")));
        // Skips the null-side quad list, which Minecraft also draws.
        for (Direction side : Direction.values()) {
            for (BakedQuad quad : model.m_213637_(null, side, RandomSource.m_216335_(42L))) {
                int color = quad.m_111304_() ? mc.getItemColors().getColor(stack, quad.m_111305_()) : -1;
                consumer.m_85987_(poseStack.pose(), quad, (color >> 16 & 255) / 255.0F, (color >> 8 & 255) / 255.0F, (color & 255) / 255.0F, light, overlay);
            }
        }
    }
}
