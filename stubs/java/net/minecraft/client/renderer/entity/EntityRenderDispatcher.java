// Stand-in for Minecraft EntityRenderDispatcher: the renderer of each entity type and the player skins ("default", "slim").
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.*;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final EntityRendererProvider.Context context;
    private Map<EntityType<?>, EntityRenderer<?>> renderers = Map.of();
    private final Map<String, PlayerRenderer> playerRenderers = new LinkedHashMap<>();

    public EntityRenderDispatcher(ItemInHandRenderer itemInHandRenderer, ModelManager modelManager) {
        // Every layer baked through this context gets the same seven-part humanoid tree with no
        // cubes, whatever layer is asked for.
        this.context = new EntityRendererProvider.Context(itemInHandRenderer, modelManager, new EntityModelSet());
    }

    public EntityRendererProvider.Context context() { return context; }

    public void createRenderers() {
        renderers = EntityRenderers.m_174049_(context);
        playerRenderers.put("default", new PlayerRenderer(context, false));
        playerRenderers.put("slim", new PlayerRenderer(context, true));
    }

    public Map<EntityType<?>, EntityRenderer<?>> renderers() { return renderers; }
    public Map<String, PlayerRenderer> playerRenderers() { return playerRenderers; }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (entity instanceof AbstractClientPlayer player) {
            PlayerRenderer renderer = playerRenderers.get(player.m_108564_());
            return (EntityRenderer<? super T>) (renderer != null ? renderer : playerRenderers.get("default"));
        }
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    /**
     * The entity is drawn at the current pose origin with no shadow, flame or hitbox. Minecraft's
     * dispatcher first translates to the entity's position relative to the camera.
     */
    public <T extends Entity> void m_114384_(T entity, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super T> renderer = m_114382_(entity);
        if (renderer != null) {
            poseStack.m_85836_();
            renderer.m_7392_(entity, entity.m_146908_(), partialTick, poseStack, buffer, packedLight);
            poseStack.m_85849_();
        }
    }
}
