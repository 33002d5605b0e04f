// Stand-in for Minecraft Villager: brain memories (a nearest hostile makes it flee) and villager data
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private VillagerData villagerData = new VillagerData("plains", "none", 1);

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Brain<Villager> m_6274_() { return (Brain<Villager>) brain; }

    public VillagerData m_7141_() { return villagerData; }

    @Override
    protected void m_6140_() {
        m_6274_().m_21865_();
        // Steps straight away from the hostile; Minecraft's brain switches to a panic activity
        // instead.
        m_6274_().m_21952_(MemoryModuleType.f_26323_).ifPresent(this::fleeFrom);
        super.m_6140_();
    }

    private void fleeFrom(LivingEntity hostile) {
        moveToward(2 * m_20185_() - hostile.m_20185_(), 2 * m_20189_() - hostile.m_20189_(), 1.0);
    }
}
