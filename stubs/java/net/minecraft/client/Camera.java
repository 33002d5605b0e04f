// Stand-in for Minecraft Camera: eye position and rotation of the viewing entity, pulled back in third person up to the first block.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private BlockGetter level;
    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);
    private float xRot;
    private float yRot;

    public void setup(BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTick) {
        this.level = level;
        this.xRot = entity.m_146909_();
        this.yRot = entity.m_146908_();
        // Ignores partialTick, where Minecraft interpolates the entity's position between ticks.
        this.position = new Vec3(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
        if (detached) {
            if (mirrored) { yRot += 180.0F; xRot = -xRot; }
            position = position.m_82549_(look().m_82490_(-getMaxZoom(4.0D)));
        }
    }

    private Vec3 look() {
        float rad = (float) (Math.PI / 180.0);
        double h = -Math.cos(-xRot * rad);
        return new Vec3(Math.sin(-yRot * rad - Math.PI) * h, Math.sin(-xRot * rad), Math.cos(-yRot * rad - Math.PI) * h);
    }

    private double getMaxZoom(double distance) {
        Vec3 back = look().m_82490_(-1.0D);
        // Walks in 0.1-block steps until a non-air block; Minecraft clips eight offset rays
        // against block shapes.
        for (double d = 0.1D; d <= distance; d += 0.1D) {
            Vec3 p = position.m_82549_(back.m_82490_(d));
            if (!level.m_8055_(BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_)).m_60795_()) return d - 0.1D;
        }
        return distance;
    }

    public Vec3 m_90583_() { return position; }
}
