// Stand-in for Minecraft HumanoidArm: left or right main arm
package net.minecraft.world.entity;

public enum HumanoidArm { LEFT, RIGHT }
