/*
 * Grants advancements in the afterdeath namespace to a server player by awarding every criterion
 * still missing from the advancement it looks up. Callers pass one of the id constants below.
 * grant returns silently when the player has no server reference, when no loaded advancement has
 * that id, or when the advancement is already done.
 */
package com.example.examplemod;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class AfterdeathAdvancements {
    public static final String PATIENT_ZERO = "patient_zero";
    public static final String FEELING_UNWELL = "feeling_unwell";
    public static final String LOSING_CONTROL = "losing_control";
    public static final String AFTERDEATH = "afterdeath";
    public static final String FRESH_MEAT = "fresh_meat";
    public static final String ROTTING_AWAY = "rotting_away";
    public static final String ANCIENT_CORPSE = "ancient_corpse";
    public static final String BARE_BONES = "bare_bones";
    public static final String WITHERED = "withered";
    public static final String FIGHTING_IT_OFF = "fighting_it_off";
    public static final String A_SECOND_CHANCE = "a_second_chance";
    public static final String A_SOUL_FOR_A_SOUL = "a_soul_for_a_soul";
    public static final String SHATTERED_IMMORTALITY = "shattered_immortality";
    public static final String NOT_TODAY = "not_today";
    public static final String SPARK_OF_LIFE = "spark_of_life";
    public static final String EXTRA_POCKETS = "extra_pockets";
    public static final String CONTAGIOUS = "contagious";
    public static final String SUN_ALLERGY = "sun_allergy";

    private AfterdeathAdvancements() {
    }

    public static void grant(ServerPlayer player, String advancementId) {
        if (player.m_20194_() == null) {
            return;
        }

        // Ids are always resolved under the fixed afterdeath namespace, so FRESH_MEAT becomes
        // afterdeath:fresh_meat.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("afterdeath", advancementId);
        Advancement advancement = player.m_20194_().m_129889_().m_136041_(id);
        if (advancement == null) {
            return;
        }

        AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
        // Returning early for a finished advancement means no criterion is awarded a second time.
        if (progress.m_8193_()) {
            return;
        }

        // Each criterion still remaining is awarded in turn; the advancement counts as finished
        // once none are left.
        for (String criterion : progress.m_8219_()) {
            player.m_8960_().m_135988_(advancement, criterion);
        }
    }
}
