// Stand-in for Minecraft GoalSelector: prioritised goals; a goal starts when usable and no running goal of higher priority holds its flags
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoalSelector {
    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;

        Wrapped(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    private final List<Wrapped> goals = new ArrayList<>();

    /**
     * Unlike the real selector, goals are kept sorted by priority, no goal is asked whether it may
     * be interrupted, and flags cannot be disabled.
     */
    public void m_25352_(int priority, Goal goal) {
        goals.add(new Wrapped(priority, goal));
        goals.sort((a, b) -> Integer.compare(a.priority, b.priority));
    }

    public void m_25373_() {
        for (Wrapped w : goals) {
            if (w.running && !w.goal.m_8045_()) {
                w.running = false;
                w.goal.m_8041_();
            }
        }
        for (Wrapped w : goals) {
            if (w.running || !canReplaceAll(w) || !w.goal.m_8036_()) continue;
            for (Wrapped other : goals) {
                if (other.running && !Collections.disjoint(other.goal.m_7684_(), w.goal.m_7684_())) {
                    other.running = false;
                    other.goal.m_8041_();
                }
            }
            w.running = true;
            w.goal.m_8056_();
        }
        for (Wrapped w : goals) if (w.running) w.goal.m_8037_();
    }

    private boolean canReplaceAll(Wrapped w) {
        for (Wrapped other : goals) {
            if (other != w && other.running && other.priority <= w.priority && !Collections.disjoint(other.goal.m_7684_(), w.goal.m_7684_())) return false;
        }
        return true;
    }
}
