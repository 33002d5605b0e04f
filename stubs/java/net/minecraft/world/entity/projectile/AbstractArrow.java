// Stand-in for Minecraft AbstractArrow: flies, damages what it hits, sticks in blocks and is picked up per its pickup rule
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Arrow that flies each tick until it hits something, then damages the entity hit or sticks in the
 * block.
 */
public abstract class AbstractArrow extends Projectile {
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }

    public Pickup f_36705_ = Pickup.DISALLOWED;
    private boolean inGround;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
        if (shooter instanceof Player) f_36705_ = Pickup.ALLOWED;
    }

    protected abstract ItemStack m_7941_();

    @Override
    protected float gravity() { return 0.05F; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!inGround) fly();
    }

    @Override
    protected void m_6532_(HitResult result) {
        if (result instanceof EntityHitResult hit) {
            Vec3 v = m_20184_();
            // The damage factor is fixed at 2 here, while Minecraft multiplies speed by a settable
            // base damage (2 by default) and adds a random bonus for critical arrows.
            float damage = (float) Math.ceil(2.0 * Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82480_ * v.f_82480_ + v.f_82481_ * v.f_82481_));
            hit.m_82443_().m_6469_(m_269291_().m_269418_(this, m_19749_()), damage);
            m_146870_();
        } else {
            inGround = true;
            m_20256_(new Vec3(0, 0, 0));
        }
    }

    @Override
    public void m_6123_(Player player) {
        if (m_9236_().f_46443_ || !inGround) return;
        boolean taken = f_36705_ == Pickup.ALLOWED && player.m_150109_().m_36054_(m_7941_())
                || f_36705_ == Pickup.CREATIVE_ONLY && player.m_150110_().f_35937_;
        if (taken) {
            player.m_7938_(this, 1);
            m_146870_();
        }
    }
}
