// Stand-in for Minecraft ZombieVillager: zombie keeping the villager data of the villager it was
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.level.Level;

public class ZombieVillager extends Zombie {
    private VillagerData villagerData = new VillagerData("plains", "none", 1);

    public ZombieVillager(EntityType<? extends ZombieVillager> type, Level level) {
        super(type, level);
    }

    public VillagerData m_7141_() { return villagerData; }

    public void m_34375_(VillagerData data) { this.villagerData = data; }
}
