// Stand-in for Minecraft MemoryModuleType: a kind of brain memory
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.LivingEntity;

public class MemoryModuleType<U> {
    public static final MemoryModuleType<LivingEntity> f_26323_ = new MemoryModuleType<>("nearest_hostile");

    private final String name;

    public MemoryModuleType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
