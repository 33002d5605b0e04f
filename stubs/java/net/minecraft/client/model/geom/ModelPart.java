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
        if (f_104207_) {
            poseStack.m_85836_();
            m_104299_(poseStack);
            for (ModelPart child : children.values()) child.m_104301_(poseStack, consumer, light, overlay);
            poseStack.m_85849_();
        }
    }
}
