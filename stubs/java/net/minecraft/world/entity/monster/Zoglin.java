// Stand-in for Minecraft Zoglin: undead hoglin attacking players
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.level.Level;

public class Zoglin extends Monster {
    public Zoglin(EntityType<? extends Zoglin> type, Level level) {
        super(type, level);
    }

    /**
     * Vanilla zoglins run a brain instead of goals.
     */
    @Override
    protected void m_8099_() { addMeleeAndPlayerTargetGoals(); }

    @Override
    public MobType m_6336_() { return MobType.f_21641_; }
}
