// Stand-in for Minecraft MobCategory: spawn categories
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, CREATURE, MISC }
