/*
 * Maps a player's infection level and zombie age in ticks to named stages, and answers stage
 * questions for other code. infectionStage buckets an integer level. zombieStage reads the age
 * through AfterdeathPlayerData and compares it against thresholds built from Config seconds (times
 * 20) plus fixed skeleton delays. ticksUntilNextZombieStage reuses the same thresholds to report
 * how long remains until the next change. Each nested enum constant carries a translation key and
 * turns it into a Component for display.
 */
package com.example.examplemod;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class AfterdeathStage {
    /**
     * 36000 ticks, which is 30 minutes at Minecraft's 20 ticks per second; the skeleton stage
     * begins this long after the rotting threshold.
     */
    public static final long SKELETON_STAGE_DELAY_TICKS = 20L * 60L * 30L;
    /**
     * The wither skeleton stage starts the same delay again after the skeleton start, so with
     * zombieRottingStageSeconds of 600 the two thresholds are 48000 and 84000 ticks.
     */
    public static final long WITHER_SKELETON_STAGE_DELAY_TICKS = SKELETON_STAGE_DELAY_TICKS;

    private AfterdeathStage() {
    }

    /**
     * Thresholds are checked from highest down, so 100 or more is CRITICAL, 75 to 99 is STAGE_III,
     * 50 to 74 is STAGE_II, 1 to 49 is STAGE_I, and zero or negative is NONE.
     */
    public static InfectionStage infectionStage(int infection) {
        if (infection >= 100) {
            return InfectionStage.CRITICAL;
        }
        if (infection >= 75) {
            return InfectionStage.STAGE_III;
        }
        if (infection >= 50) {
            return InfectionStage.STAGE_II;
        }
        if (infection > 0) {
            return InfectionStage.STAGE_I;
        }
        return InfectionStage.NONE;
    }

    public static ZombieStage zombieStage(Player player) {
        return zombieStage(AfterdeathPlayerData.getZombieAgeTicks(player));
    }

    public static ZombieStage zombieStage(long ageTicks) {
        long freshTicks = Config.zombieFreshStageSeconds * 20L;
        long rottingTicks = Config.zombieRottingStageSeconds * 20L;
        long skeletonTicks = skeletonStageStartTicks();
        long witherSkeletonTicks = witherSkeletonStageStartTicks();

        if (ageTicks < freshTicks) {
            return ZombieStage.FRESH;
        }
        if (ageTicks < rottingTicks) {
            return ZombieStage.ROTTING;
        }
        // The wither threshold is tested before the skeleton one because it is the larger of the
        // two. In the 600-second example, age 50000 gives SKELETON and 90000 gives
        // WITHER_SKELETON. With enableSkeletonStages off, every age past rotting stays OLD.
        if (Config.enableSkeletonStages && ageTicks >= witherSkeletonTicks) {
            return ZombieStage.WITHER_SKELETON;
        }
        if (Config.enableSkeletonStages && ageTicks >= skeletonTicks) {
            return ZombieStage.SKELETON;
        }
        return ZombieStage.OLD;
    }

    public static int ticksUntilNextZombieStage(Player player) {
        long age = AfterdeathPlayerData.getZombieAgeTicks(player);
        long freshTicks = Config.zombieFreshStageSeconds * 20L;
        long rottingTicks = Config.zombieRottingStageSeconds * 20L;
        long skeletonTicks = skeletonStageStartTicks();
        long witherSkeletonTicks = witherSkeletonStageStartTicks();
        long remaining;
        // The branches mirror zombieStage, with the skeleton checks in rising order because each
        // one measures the distance to the next threshold above the current age.
        if (age < freshTicks) {
            remaining = freshTicks - age;
        } else if (age < rottingTicks) {
            remaining = rottingTicks - age;
        } else if (Config.enableSkeletonStages && age < skeletonTicks) {
            remaining = skeletonTicks - age;
        } else if (Config.enableSkeletonStages && age < witherSkeletonTicks) {
            remaining = witherSkeletonTicks - age;
        } else {
            return Integer.MAX_VALUE;
        }
        // Adds 40 ticks past the boundary, then clamps to the range 40 through Integer.MAX_VALUE
        // before the int cast. Age 47990 against a 48000 skeleton start returns 50, so age plus
        // the result lands 40 ticks past the threshold. Ages with no later stage return
        // Integer.MAX_VALUE directly.
        return (int) Math.max(40L, Math.min(Integer.MAX_VALUE, remaining + 40L));
    }

    public static long skeletonStageStartTicks() {
        return Config.zombieRottingStageSeconds * 20L + SKELETON_STAGE_DELAY_TICKS;
    }

    public static long witherSkeletonStageStartTicks() {
        return skeletonStageStartTicks() + WITHER_SKELETON_STAGE_DELAY_TICKS;
    }

    public static boolean isSkeletonStage(Player player) {
        return zombieStage(player) == ZombieStage.SKELETON;
    }

    public static boolean isWitherSkeletonStage(Player player) {
        return zombieStage(player) == ZombieStage.WITHER_SKELETON;
    }

    public static boolean isBoneStage(Player player) {
        ZombieStage stage = zombieStage(player);
        return stage == ZombieStage.SKELETON || stage == ZombieStage.WITHER_SKELETON;
    }

    public static boolean hasInfiniteBoneArrows(Player player) {
        if (!AfterdeathPlayerData.isZombie(player)) {
            return false;
        }
        ZombieStage stage = zombieStage(player);
        // && binds tighter than ||, so each bone stage is paired with its own Config flag; OLD and
        // earlier stages never get infinite arrows.
        return stage == ZombieStage.SKELETON && Config.skeletonInfiniteArrows
                || stage == ZombieStage.WITHER_SKELETON && Config.witherSkeletonInfiniteArrows;
    }

    public enum InfectionStage {
        NONE("effect.afterdeath.none"),
        INCUBATION("effect.afterdeath.infection_incubation"),
        STAGE_I("effect.afterdeath.infection_i"),
        STAGE_II("effect.afterdeath.infection_ii"),
        STAGE_III("effect.afterdeath.infection_iii"),
        CRITICAL("effect.afterdeath.infection_critical");

        private final String translationKey;

        InfectionStage(String translationKey) {
            this.translationKey = translationKey;
        }

        public boolean active() {
            return this != NONE;
        }

        public Component displayName() {
            return Component.m_237115_(this.translationKey);
        }
    }

    public enum ZombieStage {
        FRESH("effect.afterdeath.fresh_zombie"),
        ROTTING("effect.afterdeath.rotting_zombie"),
        OLD("effect.afterdeath.old_zombie"),
        SKELETON("effect.afterdeath.skeleton"),
        WITHER_SKELETON("effect.afterdeath.wither_skeleton");

        private final String translationKey;

        ZombieStage(String translationKey) {
            this.translationKey = translationKey;
        }

        public Component displayName() {
            return Component.m_237115_(this.translationKey);
        }
    }
}
