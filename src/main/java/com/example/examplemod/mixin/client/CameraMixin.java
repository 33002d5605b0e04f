/*
 * Scales the third-person camera distance for bone-stage players. A HEAD hook on Camera.setup
 * records the followed entity, and the getMaxZoom argument hook later in the same call reads it,
 * multiplying the distance by m_20206_ over the vanilla height for the player's pose.
 */
package com.example.examplemod.mixin.client;

import com.example.examplemod.client.ClientPlayerStateCache;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class CameraMixin {
    /**
     * Written at the start of every setup call and read later in that call, so it still holds the
     * previous entity between calls.
     */
    @Unique
    private Entity afterdeath$cameraEntity;

    @Inject(method = "setup", at = @At("HEAD"))
    private void afterdeath$captureCameraEntity(
            BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTick, CallbackInfo ci) {
        this.afterdeath$cameraEntity = entity;
    }

    @ModifyArg(
            method = "setup",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Camera;getMaxZoom(D)D"),
            index = 0
    )
    private double afterdeath$scaleSkeletonThirdPersonDistance(double distance) {
        if (!(this.afterdeath$cameraEntity instanceof Player player) || !ClientPlayerStateCache.isBoneStage(player.m_20148_())) {
            return distance;
        }
        float vanillaHeight = vanillaPlayerHeight(player.m_20089_());
        float scale = player.m_20206_() / vanillaHeight;
        // Falls back to the unscaled distance when the ratio is NaN, infinite, zero or negative.
        if (!Float.isFinite(scale) || scale <= 0.0F) {
            return distance;
        }
        // For example, an m_20206_ of 0.9 while standing gives a scale of 0.9 / 1.8 = 0.5, so a
        // distance of 4.0 becomes 2.0.
        return distance * scale;
    }

    private static float vanillaPlayerHeight(Pose pose) {
        return switch (pose) {
            case CROUCHING -> 1.5F;
            case SWIMMING, FALL_FLYING, SLEEPING, SPIN_ATTACK -> 0.6F;
            default -> 1.8F;
        };
    }
}
