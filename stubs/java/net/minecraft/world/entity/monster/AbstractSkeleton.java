// Stand-in for Minecraft AbstractSkeleton: undead monster hunting players
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.level.Level;

public abstract class AbstractSkeleton extends Monster {
    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) {
        super(type, level);
    }

    /**
     * Vanilla skeletons shoot when holding a bow.
     */
    @Override
    protected void m_8099_() { addMeleeAndPlayerTargetGoals(); }

    @Override
    public MobType m_6336_() { return MobType.f_21641_; }
}
