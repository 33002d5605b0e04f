// Stand-in for Minecraft HurtByTargetGoal: targets the entity that last hurt the mob
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = f_26135_.m_21188_();
        // Minecraft tests the last-hurt timestamp, not the current target.
        if (attacker == null || attacker == f_26135_.m_5448_()) return false;
        for (Class<?> c : toIgnoreDamage) if (c.isInstance(attacker)) return false;
        return m_26150_(attacker);
    }

    @Override
    public void m_8056_() { f_26135_.m_6710_(f_26135_.m_21188_()); }
}
