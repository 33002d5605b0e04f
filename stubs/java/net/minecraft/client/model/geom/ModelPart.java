// Stand-in for Minecraft ModelPart: a posed node of an entity model with named children; rendering draws nothing.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    public boolean f_104207_ = true;
    private final Map<String, ModelPart> children;
    public ModelPart(Map<String, ModelPart> children) { this.children = children; }

    public ModelPart m_171324_(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        poseStack.m_252781_(Axis.f_252403_.m_252961_(f_104205_));
        poseStack.m_252781_(Axis.f_252436_.m_252961_(f_104204_));
        poseStack.m_252781_(Axis.f_252529_.m_252961_(f_104203_));
    }

    public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
        m_104306_(poseStack, consumer, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    /** Without cubes, a leaf part hands its posed pivot to the consumer as one vertex in the given colour. */
    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        if (f_104207_) {
            poseStack.m_85836_();
            m_104299_(poseStack);
            org.joml.Vector3f p = poseStack.pose().transformPosition(0.0F, 0.0F, 0.0F, new org.joml.Vector3f());
            // The vertex stands for the whole part and always has zero UV and an upward normal.
            // Minecraft instead draws each cube face with its own UVs and normals.
            if (children.isEmpty()) consumer.m_5954_(p.x, p.y, p.z, r, g, b, a, 0.0F, 0.0F, overlay, light, 0.0F, 1.0F, 0.0F);
            for (ModelPart child : children.values()) child.m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
            poseStack.m_85849_();
        }
    }
}
