// Stand-in for Minecraft MobEffectCategory: beneficial, harmful or neutral effects
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL, NEUTRAL }
