// Stand-in for Minecraft RenderType: a named render state (with its texture).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final String name;
    private RenderType(String name) { this.name = name; }
    /**
     * The texture is made part of the name here. Minecraft's render type names leave out the
     * texture and keep it in the render state.
     */
    public static RenderType m_110446_(ResourceLocation texture) { return new RenderType("entity_solid:" + texture); }
    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull:" + texture); }
    public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("entity_translucent:" + texture); }
    @Override public String toString() { return name; }
}
