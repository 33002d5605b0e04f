/*
 * Picks the colour and opacity to overlay on a player, using the client-side cache of zombie and
 * infection state together with the ClientConfig toggles and alpha percentages. getTargetTint
 * first sets the alpha scale and flags for the requested TintContext. It then takes the zombie
 * path if the cache marks the player a zombie, and the infection path otherwise. Tint.NONE, with
 * zero alpha, is returned whenever an overlay is switched off or no stage applies.
 */
package com.example.examplemod.client;

import com.example.examplemod.AfterdeathStage;
import com.example.examplemod.ClientConfig;

import net.minecraft.client.player.AbstractClientPlayer;

public final class AfterdeathTintHelper {
    private AfterdeathTintHelper() {
    }

    public enum TintContext {
        PLAYER_MODEL,
        FULLSCREEN,
        HAND
    }

    public static Tint getTargetTint(AbstractClientPlayer player, TintContext context) {
        // Config percentages become a 0–1 scale: 50 gives 0.5, so a FRESH zombie's alpha is 0.78 *
        // 0.5 = 0.39.
        float alphaScale = switch (context) {
            case PLAYER_MODEL -> ClientConfig.zombieOverlayAlphaPercent / 100.0F;
            case FULLSCREEN -> ClientConfig.fullscreenTintAlphaPercent / 100.0F;
            case HAND -> ClientConfig.firstPersonHandAlphaPercent / 100.0F;
        };
        // HAND uses a single flag for both the zombie and the infection overlays.
        boolean showZombie = switch (context) {
            case PLAYER_MODEL, FULLSCREEN -> ClientConfig.showZombieOverlay;
            case HAND -> ClientConfig.showFirstPersonHandOverlay;
        };
        boolean showInfection = switch (context) {
            case PLAYER_MODEL, FULLSCREEN -> ClientConfig.showInfectionOverlay;
            case HAND -> ClientConfig.showFirstPersonHandOverlay;
        };
        if (ClientPlayerStateCache.isZombie(player.m_20148_())) {
            if (!showZombie) {
                return Tint.NONE;
            }

            // The stage is derived from the cached zombie age ticks through
            // AfterdeathStage.zombieStage, whereas the skeleton renderer reads the cached stage
            // directly.
            AfterdeathStage.ZombieStage zombieStage = AfterdeathStage.zombieStage(
                    ClientPlayerStateCache.getZombieAgeTicks(player.m_20148_())
            );
            if (zombieStage == AfterdeathStage.ZombieStage.SKELETON
                    || zombieStage == AfterdeathStage.ZombieStage.WITHER_SKELETON) {
                // The skeleton model replaces the tint on the player model and hand.
                if (!ClientConfig.showSkeletonPlayerModel
                        || (context != TintContext.PLAYER_MODEL && context != TintContext.HAND)) {
                    // Reached when the skeleton model is off, or for FULLSCREEN: a grey tint,
                    // darker and more opaque for the wither stage.
                    return switch (zombieStage) {
                        case SKELETON -> new Tint(0.72F, 0.72F, 0.72F, 0.55F * alphaScale);
                        case WITHER_SKELETON -> new Tint(0.17F, 0.17F, 0.17F, 0.65F * alphaScale);
                        default -> Tint.NONE;
                    };
                }
                return Tint.NONE;
            }
            return switch (zombieStage) {
                case FRESH -> new Tint(0.20F, 0.95F, 0.20F, 0.78F * alphaScale);
                case ROTTING -> new Tint(0.42F, 0.74F, 0.10F, 0.77F * alphaScale);
                case OLD -> new Tint(0.04F, 0.26F, 0.09F, 0.73F * alphaScale);
                default -> Tint.NONE;
            };
        }

        int infection = ClientPlayerStateCache.getInfection(player.m_20148_());
        // Zero or negative infection counts as none before infectionStage is consulted.
        if (!showInfection || infection <= 0) {
            return Tint.NONE;
        }

        // INCUBATION and STAGE_I share the lighter 0.35 alpha; STAGE_II, STAGE_III and CRITICAL
        // all use 0.52 with the same colour.
        return switch (AfterdeathStage.infectionStage(infection)) {
            case NONE -> Tint.NONE;
            case INCUBATION, STAGE_I -> new Tint(0.20F, 0.95F, 0.20F, 0.35F * alphaScale);
            case STAGE_II -> new Tint(0.20F, 0.95F, 0.20F, 0.52F * alphaScale);
            case STAGE_III -> new Tint(0.20F, 0.95F, 0.20F, 0.52F * alphaScale);
            case CRITICAL -> new Tint(0.20F, 0.95F, 0.20F, 0.52F * alphaScale);
        };
    }

    /**
     * Colour channels and alpha are floats scaled like the constants above; NONE is all zeros.
     */
    public record Tint(float red, float green, float blue, float alpha) {
        public static final Tint NONE = new Tint(0.0F, 0.0F, 0.0F, 0.0F);
    }
}
