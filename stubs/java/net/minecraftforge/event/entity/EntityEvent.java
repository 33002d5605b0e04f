// Stand-in for Forge EntityEvent: base of entity events; Size is posted when dimensions are refreshed.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.eventbus.api.Event;

public class EntityEvent extends Event {
    private final Entity entity;

    public EntityEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    /**
     * This stub has no setters, so listeners cannot change the size or eye height as they can in
     * Forge.
     */
    public static class Size extends EntityEvent {
        private final EntityDimensions newSize;
        private final float newEyeHeight;

        public Size(Entity entity, Pose pose, EntityDimensions size, float defaultEyeHeight) {
            super(entity);
            this.newSize = size;
            this.newEyeHeight = defaultEyeHeight;
        }

        public EntityDimensions getNewSize() {
            return newSize;
        }

        public float getNewEyeHeight() {
            return newEyeHeight;
        }
    }
}
