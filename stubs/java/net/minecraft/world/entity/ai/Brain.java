// Stand-in for Minecraft Brain: memories of a living entity with expiry
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> values = new HashMap<>();
    private final Map<MemoryModuleType<?>, Long> ttl = new HashMap<>();

    public <U> void m_21882_(MemoryModuleType<U> type, U value, long timeToLive) {
        values.put(type, value);
        ttl.put(type, timeToLive);
    }

    /**
     * Unlike the real Brain, which throws for an unregistered memory type, an unknown type gives
     * an empty Optional here.
     */
    @SuppressWarnings("unchecked")
    public <U> Optional<U> m_21952_(MemoryModuleType<U> type) { return Optional.ofNullable((U) values.get(type)); }

    public void m_21865_() {
        ttl.replaceAll((type, t) -> t - 1);
        ttl.entrySet().removeIf(e -> {
            if (e.getValue() > 0) return false;
            values.remove(e.getKey());
            return true;
        });
    }
}
