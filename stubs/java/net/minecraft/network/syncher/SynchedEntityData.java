// Stand-in for Minecraft SynchedEntityData: an entity's defined data values by accessor id.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> items = new HashMap<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        synchronized (ID_COUNTS) {
            int id = 0;
            for (Class<?> c = clazz.getSuperclass(); c != null && id == 0; c = c.getSuperclass()) id = ID_COUNTS.getOrDefault(c, 0);
            id = Math.max(id, ID_COUNTS.getOrDefault(clazz, 0));
            // Unlike Minecraft, no check rejects ids above 254.
            ID_COUNTS.put(clazz, id + 1);
            return new EntityDataAccessor<>(id, serializer);
        }
    }
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
        items.put(key.m_135015_(), value);
    }
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Unknown data id " + key.m_135015_() + " for " + entity);
        return (T) items.get(key.m_135015_());
    }
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Unknown data id " + key.m_135015_() + " for " + entity);
        // Stores the value without the change check, dirty flag and entity callback that
        // Minecraft's set performs.
        items.put(key.m_135015_(), value);
    }
}
