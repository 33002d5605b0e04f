// Stand-in for Minecraft VillagerData: biome type, profession and level of a villager
package net.minecraft.world.entity.npc;

public record VillagerData(String type, String profession, int level) {
}
