// Stand-in for Minecraft Projectile: an owned entity that is shot, flies with gravity and hits the first living entity or block on its path
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Owned entity that shoots along a direction and flies by its own stepped search for the first
 * living entity or solid block on its path.
 */
public abstract class Projectile extends Entity {
    private Entity owner;
    private UUID ownerUUID;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }

    public void m_5602_(Entity owner) {
        this.owner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    /**
     * After loading, only the owner's UUID is set and this returns null, while Minecraft looks the
     * owner up by that UUID on the server.
     */
    public Entity m_19749_() { return owner; }

    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        double len = Math.sqrt(x * x + y * y + z * z);
        double spread = 0.0172275 * inaccuracy;
        x = x / len + (f_19796_.m_188500_() - f_19796_.m_188500_()) * spread;
        y = y / len + (f_19796_.m_188500_() - f_19796_.m_188500_()) * spread;
        z = z / len + (f_19796_.m_188500_() - f_19796_.m_188500_()) * spread;
        m_20256_(new Vec3(x * velocity, y * velocity, z * velocity));
        m_146922_((float) (Math.atan2(x, z) * 180.0 / Math.PI));
        m_146926_((float) (Math.atan2(y, Math.sqrt(x * x + z * z)) * 180.0 / Math.PI));
    }

    /**
     * The shooter argument is ignored here, while Minecraft adds the shooter's own movement to the
     * projectile's velocity.
     */
    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double r = Math.PI / 180.0;
        m_6686_(-Math.sin(yRot * r) * Math.cos(xRot * r), -Math.sin((xRot + roll) * r), Math.cos(yRot * r) * Math.cos(xRot * r), velocity, inaccuracy);
    }

    protected boolean m_5603_(Entity target) { return target != owner && target.m_6084_() && !target.m_5833_(); }

    protected void m_6532_(HitResult result) {
    }

    protected float gravity() { return 0.03F; }

    private static Direction faceHit(Vec3 v) {
        double ax = Math.abs(v.f_82479_), ay = Math.abs(v.f_82480_), az = Math.abs(v.f_82481_);
        if (ay >= ax && ay >= az) return v.f_82480_ > 0 ? Direction.DOWN : Direction.UP;
        if (ax >= az) return v.f_82479_ > 0 ? Direction.WEST : Direction.EAST;
        return v.f_82481_ > 0 ? Direction.NORTH : Direction.SOUTH;
    }

    protected void fly() {
        Vec3 v = m_20184_();
        double x = m_20185_(), y = m_20186_(), z = m_20189_();
        int steps = Math.max(1, (int) Math.ceil(Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82480_ * v.f_82480_ + v.f_82481_ * v.f_82481_) * 4));
        for (int i = 1; i <= steps && !m_213877_(); i++) {
            double f = (double) i / steps;
            double px = x + v.f_82479_ * f, py = y + v.f_82480_ * f, pz = z + v.f_82481_ * f;
            for (LivingEntity e : m_9236_().m_45976_(LivingEntity.class, m_6095_().m_20680_().m_20393_(px, py, pz).m_82400_(0.3))) {
                if (m_5603_(e)) {
                    m_6034_(px, py, pz);
                    m_6532_(new EntityHitResult(e));
                    return;
                }
            }
            BlockPos pos = BlockPos.m_274561_(px, py, pz);
            BlockState state = m_9236_().m_8055_(pos);
            if (!state.m_60795_() && state.m_60819_().m_76178_()) {
                m_6034_(px, py, pz);
                m_6532_(new BlockHitResult(new Vec3(px, py, pz), faceHit(v), pos, false));
                return;
            }
        }
        m_6034_(x + v.f_82479_, y + v.f_82480_, z + v.f_82481_);
        double drag = m_20069_() ? 0.8 : 0.99;
        m_20256_(new Vec3(v.f_82479_ * drag, v.f_82480_ * drag - gravity(), v.f_82481_ * drag));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) ownerUUID = tag.m_128342_("Owner");
    }
}
