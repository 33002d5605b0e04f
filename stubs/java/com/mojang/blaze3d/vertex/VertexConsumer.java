// Stand-in for Minecraft VertexConsumer: a sink for vertices; the stand-in draws nothing in 3D.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    /** One model quad, coloured by the tint (1,1,1 = untinted). */
    default void m_85987_(org.joml.Matrix4f pose, net.minecraft.client.renderer.block.model.BakedQuad quad, float red, float green, float blue, int light, int overlay) { }
    /** One model vertex: position, colour, texture, overlay, light, normal. */
    default void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha, float u, float v, int overlay, int light, float nx, float ny, float nz) { }
}
