// Stand-in for Minecraft AvoidEntityGoal: run away from a nearby entity of a class
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob f_25015_;
    private final Class<T> avoidClass;
    private final float maxDist;
    private final double walkSpeedModifier, sprintSpeedModifier;
    private final Predicate<LivingEntity> predicate;
    protected T f_25016_;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeedModifier, double sprintSpeedModifier, Predicate<LivingEntity> predicate) {
        this.f_25015_ = mob;
        this.avoidClass = avoidClass;
        this.maxDist = maxDist;
        this.walkSpeedModifier = walkSpeedModifier;
        this.sprintSpeedModifier = sprintSpeedModifier;
        this.predicate = predicate;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeedModifier, double sprintSpeedModifier) {
        this(mob, avoidClass, maxDist, walkSpeedModifier, sprintSpeedModifier, e -> true);
    }

    @Override
    public boolean m_8036_() {
        f_25016_ = null;
        for (T e : f_25015_.m_9236_().m_45976_(avoidClass, f_25015_.m_20191_().m_82377_(maxDist, 3.0, maxDist))) {
            if (e == f_25015_ || !e.m_6084_() || !predicate.test(e) || f_25015_.m_20270_(e) > maxDist || !f_25015_.m_142582_(e)) continue;
            if (f_25016_ == null || f_25015_.m_20280_(e) < f_25015_.m_20280_(f_25016_)) f_25016_ = e;
        }
        return f_25016_ != null;
    }

    @Override
    public boolean m_8045_() { return f_25016_.m_6084_() && f_25015_.m_20270_(f_25016_) <= maxDist; }

    @Override
    public void m_8041_() { f_25016_ = null; }

    @Override
    public void m_8037_() {
        // The real goal follows a path to a random spot away from the entity until that path ends,
        // while here the mob steps straight toward its own position mirrored away from the entity,
        // as long as the entity is alive and in range.
        double speed = f_25015_.m_20280_(f_25016_) < 49.0 ? sprintSpeedModifier : walkSpeedModifier;
        f_25015_.moveToward(2 * f_25015_.m_20185_() - f_25016_.m_20185_(), 2 * f_25015_.m_20189_() - f_25016_.m_20189_(), speed);
    }
}
