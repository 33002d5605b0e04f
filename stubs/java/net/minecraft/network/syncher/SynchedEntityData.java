// Stand-in for Minecraft SynchedEntityData: an entity's defined data values by accessor id; changed values are packed for the client.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> items = new HashMap<>();
    private final Map<Integer, Object> defaults = new HashMap<>();
    private final Set<Integer> dirty = new HashSet<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        synchronized (ID_COUNTS) {
            int id = 0;
            for (Class<?> c = clazz.getSuperclass(); c != null && id == 0; c = c.getSuperclass()) id = ID_COUNTS.getOrDefault(c, 0);
            id = Math.max(id, ID_COUNTS.getOrDefault(clazz, 0));
            ID_COUNTS.put(clazz, id + 1);
            return new EntityDataAccessor<>(id, serializer);
        }
    }
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
        items.put(key.m_135015_(), value);
        defaults.put(key.m_135015_(), value);
    }
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Unknown data id " + key.m_135015_() + " for " + entity);
        return (T) items.get(key.m_135015_());
    }
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Unknown data id " + key.m_135015_() + " for " + entity);
        if (!Objects.equals(items.put(key.m_135015_(), value), value)) dirty.add(key.m_135015_());
    }
    /** The values set since the last call, by id (the server sends them each tick), or null if none changed. */
    public Map<Integer, Object> packDirty() {
        if (dirty.isEmpty()) return null;
        Map<Integer, Object> values = new HashMap<>();
        for (int id : dirty) values.put(id, items.get(id));
        dirty.clear();
        return values;
    }
    /** The values that differ from their defaults, by id (sent with the entity's spawn), or null if none do. */
    public Map<Integer, Object> getNonDefaultValues() {
        Map<Integer, Object> values = new HashMap<>(items);
        values.entrySet().removeIf(e -> Objects.equals(e.getValue(), defaults.get(e.getKey())));
        return values.isEmpty() ? null : values;
    }
    /** Takes the values the server sent. */
    public void assignValues(Map<Integer, Object> values) { items.putAll(values); }
}
