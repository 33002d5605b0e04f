// Stand-in for Minecraft Piglin: nether monster that can be a baby
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Piglin extends Monster {
    private boolean baby;

    public Piglin(EntityType<? extends Piglin> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_6162_() { return baby; }

    public void m_6863_(boolean baby) { this.baby = baby; }
}
