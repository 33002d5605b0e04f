// Stand-in for Minecraft AgeableMob: a mob with a baby age
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_6162_() { return age < 0; }

    public void m_6863_(boolean baby) { age = baby ? -24000 : 0; }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Counts up on clients and for dead mobs too; vanilla ages only living mobs on the server.
        if (age < 0) age++;
    }
}
