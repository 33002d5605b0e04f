// Stand-in for Minecraft VertexConsumer: a sink for vertices; the stand-in draws nothing in 3D.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
