// Stand-in for Minecraft ThrownItemRenderer: draws a thrown entity as its item; draws nothing.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class ThrownItemRenderer<T extends Entity> extends EntityRenderer<T> {
    public ThrownItemRenderer(EntityRendererProvider.Context context) { super(context); }
    @Override public ResourceLocation m_5478_(T entity) { return ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png"); }
}
