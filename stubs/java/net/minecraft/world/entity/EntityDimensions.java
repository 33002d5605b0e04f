// Stand-in for Minecraft EntityDimensions: width and height of an entity
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

/**
 * Lacks vanilla's scaling and fixed-size flag.
 */
public class EntityDimensions {
    public final float f_20377_;
    public final float f_20378_;

    public EntityDimensions(float width, float height) {
        this.f_20377_ = width;
        this.f_20378_ = height;
    }

    public static EntityDimensions m_20395_(float width, float height) { return new EntityDimensions(width, height); }

    public AABB m_20393_(double x, double y, double z) {
        double w = f_20377_ / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + f_20378_, z + w);
    }
}
