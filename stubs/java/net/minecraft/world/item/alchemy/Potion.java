// Stand-in for Minecraft Potion: a potion type (identified by its id in Potions).
package net.minecraft.world.item.alchemy;

public class Potion {
}
