// Stand-in for Minecraft ZombifiedPiglin: fire-immune zombie that does not burn in sunlight
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ZombifiedPiglin extends Zombie {
    public ZombifiedPiglin(EntityType<? extends ZombifiedPiglin> type, Level level) {
        super(type, level);
    }

    @Override
    protected boolean m_5884_() { return false; }
}
