// Stand-in for Minecraft DifficultyInstance: the local difficulty handed to mob equipment setup.
package net.minecraft.world;

public class DifficultyInstance {
}
