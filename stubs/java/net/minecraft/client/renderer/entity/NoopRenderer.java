// Stand-in for Minecraft NoopRenderer: a renderer for entities that are never drawn.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class NoopRenderer<T extends Entity> extends EntityRenderer<T> {
    public NoopRenderer(EntityRendererProvider.Context context) { super(context); }
    @Override public ResourceLocation m_5478_(T entity) { return ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png"); }
}
