package com.example.examplemod.client;

import com.example.examplemod.AfterdeathStage;
import com.example.examplemod.ClientConfig;
import com.example.examplemod.Config;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Small HUD progress bar for the Afterdeath state.
 *
 * <p>Shows the current stage name, a bar coloured by the stage and the progress
 * percentage towards the next stage, placed above the vanilla HUD rows:
 * <ul>
 *     <li>Infected — green, fills through the current infection stage.</li>
 *     <li>Fresh / rotting / old zombie — stage tint, fills until the next stage starts.</li>
 *     <li>Skeleton — grey, fills until the wither skeleton stage; wither skeleton — dark grey, full bar.</li>
 * </ul>
 */
public final class AfterdeathStageProgressBar implements IGuiOverlay {
    public static final AfterdeathStageProgressBar INSTANCE = new AfterdeathStageProgressBar();

    /** Whether the bar was drawn on the most recent render call. */
    private static volatile boolean active = false;

    private AfterdeathStageProgressBar() {
    }

    @SuppressWarnings("unused")
    public static int getVerticalOffset() { return 0; }

    @Override
    public void render(ForgeGui gui, GuiGraphics g, float partialTick, int screenWidth, int screenHeight) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || !ClientConfig.showHudStateIndicators) {
            active = false;
            return;
        }
        if (player.m_5833_() || player.m_7500_()) {
            active = false;
            return;
        }

        boolean zombie = ClientPlayerStateCache.isZombie(player.m_20148_());
        int infection = ClientPlayerStateCache.getInfection(player.m_20148_());

        // Neither a zombie nor infected: nothing to show.
        if (!zombie && infection <= 0) {
            active = false;
            return;
        }
        active = true;

        Component label;
        float progress;
        int colourRgb;

        if (zombie) {
            long ageTicks = ClientPlayerStateCache.getZombieAgeTicks(player.m_20148_());
            AfterdeathStage.ZombieStage stage = AfterdeathStage.zombieStage(ageTicks);
            label = stage.displayName();
            progress = computeZombieProgress(ageTicks, stage);
            colourRgb = zombieTintColor(stage);
        } else {
            AfterdeathStage.InfectionStage stage = AfterdeathStage.infectionStage(infection);
            if (!stage.active()) {
                // Safety guard for inactive infection stages.
                active = false;
                return;
            }
            label = stage.displayName();
            progress = computeInfectionProgress(infection, stage);
            colourRgb = infectionTintColor(stage);
        }

        float percentage = progress * 100.0f;
        percentage = Math.max(0.0f, Math.min(100.0f, percentage));

        // Vertical placement: above the taller of the vanilla HUD columns
        // (health and armour on the left, food and air on the right).
        int barWidth = 80;
        int barHeight = 5;
        int cx = screenWidth / 2;
        int baseY;

        {
            int healthRows = Math.max(1, (int) Math.ceil((player.m_21233_() + player.m_6103_()) / 2.0f / 10.0f));
            int leftRows = healthRows + (player.m_21230_() > 0 ? 1 : 0);
            boolean canBreatheUnderwater = zombie
                    || infection >= 75
                    || player.m_21023_(MobEffects.f_19608_)
                    || player.m_21023_(MobEffects.f_19592_);
            boolean showAir = (player.m_5842_() && !canBreatheUnderwater)
                    || player.m_20146_() < player.m_6062_();
            int rightRows = 1 + (showAir ? 1 : 0);
            int maxRows = Math.max(leftRows, rightRows);
            baseY = screenHeight - 39 - maxRows * 10;
        }

        String pctText = percentage >= 100.0f
                ? "100%"
                : String.format(Locale.ROOT, "%.1f%%", percentage);
        int pctW = mc.f_91062_.m_92895_(pctText);
        int labelW = mc.f_91062_.m_92852_(label);
        final int gap = 4;
        int totalW = labelW + gap + barWidth + gap + pctW;
        int startX = cx - totalW / 2;

        int labelX = startX;
        int barX = labelX + labelW + gap;
        int pctX = barX + barWidth + gap;
        int barY = baseY;

        int labelCol = colourRgb;
        g.m_280614_(mc.f_91062_, label, labelX, barY, labelCol, false);

        // Flat bar: dark background, a top highlight and a bottom shadow line,
        // then the filled portion inset by one pixel in the stage colour.
        int innerY = barY + 1;
        int innerH = barHeight;
        int barBottom = innerY + innerH;
        g.m_280509_(barX, innerY, barX + barWidth, barBottom, 0xFF202020);
        g.m_280509_(barX, innerY, barX + barWidth, innerY + 1, 0xFF383838);  // top edge highlight
        g.m_280509_(barX, innerY + innerH - 1, barX + barWidth, barBottom, 0xFF101010);  // bottom edge shadow

        int fillWidth = Math.round((barWidth - 2) * progress);
        if (fillWidth > 0) {
            int fillRgb = 0xFF000000 | (colourRgb & 0x00FFFFFF);
            g.m_280509_(barX + 1, innerY + 1, barX + 1 + fillWidth, barBottom - 1, fillRgb);
        }

        g.m_280056_(mc.f_91062_, pctText, pctX, barY, labelCol, false);
    }

    private static float computeInfectionProgress(
            int infection,
            AfterdeathStage.InfectionStage stage
    ) {
        return switch (stage) {
            case NONE -> 0.0f;
            case INCUBATION, STAGE_I -> infection <= 1 ? 0.0f : Math.min(1.0f, (infection - 1) / 48.0f);
            case STAGE_II -> Math.min(1.0f, (infection - 50) / 24.0f);
            case STAGE_III -> Math.min(1.0f, (infection - 75) / 24.0f);
            case CRITICAL -> 1.0f;
        };
    }

    private static float computeZombieProgress(
            long ageTicks,
            AfterdeathStage.ZombieStage stage
    ) {
        long freshEnd = Config.zombieFreshStageSeconds * 20L;
        long rottingEnd = Config.zombieRottingStageSeconds * 20L;
        return switch (stage) {
            case FRESH -> freshEnd > 0 ? Math.min(1.0f, (float) ageTicks / freshEnd) : 1.0f;
            case ROTTING -> {
                long span = rottingEnd - freshEnd;
                yield span > 0 ? Math.min(1.0f, (float) (ageTicks - freshEnd) / span) : 1.0f;
            }
            case OLD -> {
                long skelEnd = AfterdeathStage.skeletonStageStartTicks();
                long span = skelEnd - rottingEnd;
                yield Config.enableSkeletonStages && span > 0
                        ? Math.min(1.0f, (float) (ageTicks - rottingEnd) / span)
                        : 1.0f;
            }
            case SKELETON -> {
                long skelStart = AfterdeathStage.skeletonStageStartTicks();
                long witherStart = AfterdeathStage.witherSkeletonStageStartTicks();
                long span = witherStart - skelStart;
                yield span > 0 ? Math.min(1.0f, (float) (ageTicks - skelStart) / span) : 1.0f;
            }
            case WITHER_SKELETON -> 1.0f;
        };
    }

    /** Infection stages all use the same green; NONE uses a pale green. */
    private static int infectionTintColor(AfterdeathStage.InfectionStage stage) {
        return switch (stage) {
            case NONE -> 0x00A8ECA8;
            case INCUBATION, STAGE_I -> packColor(0.20f, 0.95f, 0.20f);
            case STAGE_II -> packColor(0.20f, 0.95f, 0.20f);
            case STAGE_III -> packColor(0.20f, 0.95f, 0.20f);
            case CRITICAL -> packColor(0.20f, 0.95f, 0.20f);
        };
    }

    private static int zombieTintColor(AfterdeathStage.ZombieStage stage) {
        return switch (stage) {
            case FRESH -> packColor(0.20f, 0.95f, 0.20f);
            case ROTTING -> packColor(0.42f, 0.74f, 0.10f);
            case OLD -> packColor(0.04f, 0.26f, 0.09f);
            case SKELETON -> packColor(0.72f, 0.72f, 0.72f);
            case WITHER_SKELETON -> packColor(0.17f, 0.17f, 0.17f);
        };
    }

    private static int packColor(float r, float g, float b) {
        int ri = (int) (r * 255f);
        int gi = (int) (g * 255f);
        int bi = (int) (b * 255f);
        return (ri << 16) | (gi << 8) | bi;
    }

}
