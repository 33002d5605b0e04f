// Stand-in for Minecraft MoveThroughVillageGoal: walk towards villagers nearby (at night when asked)
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.BooleanSupplier;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.npc.AbstractVillager;

public class MoveThroughVillageGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private final boolean onlyAtNight;
    private final int distanceToPoi;
    private AbstractVillager goal;

    public MoveThroughVillageGoal(PathfinderMob mob, double speedModifier, boolean onlyAtNight, int distanceToPoi, BooleanSupplier canDealWithDoors) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.onlyAtNight = onlyAtNight;
        this.distanceToPoi = distanceToPoi;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (onlyAtNight && mob.m_9236_().m_46461_()) return false;
        goal = null;
        // The real goal paths to village points of interest, through doors, while here the mob
        // chases the nearest villager farther than distanceToPoi, and the door supplier is
        // ignored.
        for (AbstractVillager v : mob.m_9236_().m_45976_(AbstractVillager.class, mob.m_20191_().m_82400_(32.0))) {
            if (mob.m_20280_(v) > distanceToPoi * distanceToPoi && (goal == null || mob.m_20280_(v) < mob.m_20280_(goal))) goal = v;
        }
        return goal != null;
    }

    @Override
    public boolean m_8045_() { return goal.m_6084_() && mob.m_20280_(goal) > distanceToPoi * distanceToPoi; }

    @Override
    public void m_8037_() { mob.moveToward(goal.m_20185_(), goal.m_20189_(), speedModifier); }
}
