// Stand-in for Minecraft RandomStrollGoal: now and then walk to a random nearby spot
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob f_25725_;
    private final double speedModifier;
    private double wantedX, wantedZ;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.f_25725_ = mob;
        this.speedModifier = speedModifier;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (f_25725_.m_217043_().m_188503_(120) != 0) return false;
        // Aims at a raw random offset; Minecraft picks a reachable spot and paths there.
        wantedX = f_25725_.m_20185_() + f_25725_.m_217043_().m_188503_(21) - 10;
        wantedZ = f_25725_.m_20189_() + f_25725_.m_217043_().m_188503_(21) - 10;
        return true;
    }

    @Override
    public boolean m_8045_() {
        double dx = wantedX - f_25725_.m_20185_(), dz = wantedZ - f_25725_.m_20189_();
        return dx * dx + dz * dz > 0.25;
    }

    @Override
    public void m_8037_() { f_25725_.moveToward(wantedX, wantedZ, speedModifier); }
}
