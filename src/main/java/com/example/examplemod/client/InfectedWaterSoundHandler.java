/*
 * Plays client-side sounds for the local player around infected water, driven by one call to tick
 * per client tick. Edge sounds for the eye and body entering or leaving come from comparing each
 * tick's result with the previous tick's value, kept in static fields. A third static field spaces
 * swim sounds out while the player moves in the fluid, and a random chance adds ambient sounds at
 * the feet. All of this state is shared by every call, so it follows a single player, and reset
 * clears it.
 */
package com.example.examplemod.client;

import com.example.examplemod.InfectedFluidHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.material.FluidState;

public final class InfectedWaterSoundHandler {
    /**
     * Previous-tick flags used for edge detection: a sound plays only on the tick where the new
     * value differs from this one.
     */
    private static boolean wasEyeInInfectedWater;
    private static boolean wasBodyInInfectedWater;
    /**
     * Counts only ticks spent moving inside infected water, so the swim sound fires on every 20th
     * such tick.
     */
    private static int swimSoundTick;

    private InfectedWaterSoundHandler() {
    }

    public static void tick(LocalPlayer player) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Returning while paused leaves the flags untouched, so a change that happened during the
        // pause is still detected on the first unpaused tick.
        if (minecraft.m_91104_()) {
            return;
        }
        if (player.m_5833_()) {
            // Clearing state each tick the player is a spectator means that on leaving spectator
            // mode while submerged, the enter sound plays once because the old flag is false.
            reset();
            return;
        }

        boolean eyeInInfectedWater = InfectedFluidHelper.isEyeInInfectedWater(player);
        boolean bodyInInfectedWater = InfectedFluidHelper.isInInfectedWater(player);
        if (eyeInInfectedWater && !wasEyeInInfectedWater) {
            player.m_9236_().m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12537_, SoundSource.AMBIENT, 1.0F, 1.0F, false);
        } else if (!eyeInInfectedWater && wasEyeInInfectedWater) {
            player.m_9236_().m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12590_, SoundSource.AMBIENT, 1.0F, 1.0F, false);
        }
        wasEyeInInfectedWater = eyeInInfectedWater;

        if (bodyInInfectedWater && !wasBodyInInfectedWater) {
            player.m_5496_(SoundEvents.f_11917_, 1.0F, 1.0F);
        }
        wasBodyInInfectedWater = bodyInInfectedWater;

        if (bodyInInfectedWater) {
            double speedSq = player.m_20184_().m_165925_();
            if (speedSq > 1.0E-5D) {
                swimSoundTick++;
                if (swimSoundTick >= 20) {
                    swimSoundTick = 0;
                    // Volume grows with horizontal speed squared and is capped: 0.001 gives 0.12,
                    // while 0.003 would give 0.36 and is clamped to 0.35. The pitch adds the
                    // difference of two random floats times 0.4, so it lies between 0.6 and 1.4.
                    float volume = Mth.m_14036_((float) speedSq * 120.0F, 0.0F, 0.35F);
                    player.m_5496_(SoundEvents.f_11918_, volume, 1.0F + (player.m_9236_().f_46441_.m_188501_() - player.m_9236_().f_46441_.m_188501_()) * 0.4F);
                }
            }
        } else {
            // Leaving the fluid restarts the count, so re-entering needs a full 20 moving ticks
            // before the next swim sound.
            swimSoundTick = 0;
        }

        FluidState feetFluid = player.m_9236_().m_6425_(player.m_20183_());
        // A one-in-six roll per tick while the feet block holds infected water. The sound is
        // offset up to 0.4 horizontally and 0 to 0.5 upward, with volume 0.1 to 0.3 and pitch 0.5
        // to 1.2.
        if (!feetFluid.m_76178_() && InfectedFluidHelper.isInfectedWater(feetFluid) && player.m_9236_().f_46441_.m_188503_(6) == 0) {
            double x = player.m_20185_() + (player.m_9236_().f_46441_.m_188500_() - 0.5D) * 0.8D;
            double y = player.m_20186_() + player.m_9236_().f_46441_.m_188500_() * 0.5D;
            double z = player.m_20189_() + (player.m_9236_().f_46441_.m_188500_() - 0.5D) * 0.8D;
            player.m_9236_().m_7785_(x, y, z, SoundEvents.f_12540_, SoundSource.BLOCKS, 0.1F + player.m_9236_().f_46441_.m_188501_() * 0.2F, player.m_9236_().f_46441_.m_188501_() * 0.7F + 0.5F, false);
        }
    }

    public static void reset() {
        wasEyeInInfectedWater = false;
        wasBodyInInfectedWater = false;
        swimSoundTick = 0;
    }
}
