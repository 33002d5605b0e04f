// Stand-in for Forge EntityRenderersEvent: mod-bus events registering entity renderers and adding layers to the player renderers.
package net.minecraftforge.client.event;

import java.util.Set;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    /**
     * Forge's version also registers block entity renderers.
     */
    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) {
            EntityRenderers.m_174036_(entityType, provider);
        }
    }

    /**
     * Forge's AddLayers also offers getRenderer by entity type and getEntityModels, missing here.
     */
    public static class AddLayers extends EntityRenderersEvent {
        private final EntityRenderDispatcher dispatcher;
        public AddLayers(EntityRenderDispatcher dispatcher) { this.dispatcher = dispatcher; }
        public Set<String> getSkins() { return dispatcher.playerRenderers().keySet(); }

        @SuppressWarnings("unchecked")
        public <R extends EntityRenderer<? extends Player>> R getSkin(String skinName) { return (R) dispatcher.playerRenderers().get(skinName); }
        public EntityRendererProvider.Context getContext() { return dispatcher.context(); }
    }
}
