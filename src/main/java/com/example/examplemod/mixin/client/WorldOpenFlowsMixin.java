/*
 * Applies the config profile that ServerConfigProfileManager resolves for a level id, using the
 * running client instance, just before WorldOpenFlows loads an existing level or creates a fresh
 * one. Both hooks inject at HEAD, so the config is applied before the original method does any of
 * its own work. They differ only in the parameters they receive, and each passes on only levelId.
 */
package com.example.examplemod.mixin.client;

import com.example.examplemod.client.ServerConfigProfileManager;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(WorldOpenFlows.class)
public abstract class WorldOpenFlowsMixin {
    @Inject(
            method = "loadLevel",
            at = @At("HEAD")
    )
    private void afterdeath$applyProfileBeforeLoad(Screen lastScreen, String levelId, CallbackInfo ci) {
        // lastScreen is not used. The profile is chosen from the level id alone.
        ServerConfigProfileManager.applyResolvedConfigForLevel(Minecraft.m_91087_(), levelId);
    }

    @Inject(
            method = "createFreshLevel",
            at = @At("HEAD")
    )
    private void afterdeath$applyProfileBeforeCreate(
            String levelId,
            LevelSettings levelSettings,
            WorldOptions worldOptions,
            Function<RegistryAccess, WorldDimensions> dimensionsFunction,
            CallbackInfo ci
    ) {
        // The settings, options and dimensions function are ignored, so a new level gets its
        // profile by id in the same way as an existing one.
        ServerConfigProfileManager.applyResolvedConfigForLevel(Minecraft.m_91087_(), levelId);
    }
}
