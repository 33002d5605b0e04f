// Stand-in for Minecraft GameRules: the game rules of a world with their values
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GameRules {
    public static final Key<BooleanValue> f_46140_ = new Key<>("doDaylightCycle", () -> new BooleanValue(true));
    public static final Key<IntegerValue> f_46143_ = new Key<>("randomTickSpeed", () -> new IntegerValue(3));
    public static final Key<BooleanValue> f_254725_ = new Key<>("waterSourceConversion", () -> new BooleanValue(true));
    /**
     * Values are made lazily from each key's default, and this stub gives no way to change them;
     * Minecraft's rule values have setters.
     */
    private final Map<Key<?>, Object> rules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T m_46170_(Key<T> key) { return (T) rules.computeIfAbsent(key, k -> k.factory.get()); }
    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }
    public int m_46215_(Key<IntegerValue> key) { return m_46170_(key).m_46288_(); }

    public static final class Key<T> {
        final String id;
        final Supplier<T> factory;

        Key(String id, Supplier<T> factory) {
            this.id = id;
            this.factory = factory;
        }

    }

    public static class BooleanValue {
        private boolean value;

        BooleanValue(boolean value) { this.value = value; }
        public boolean m_46223_() { return value; }

    }

    public static class IntegerValue {
        private int value;

        IntegerValue(int value) { this.value = value; }
        public int m_46288_() { return value; }

    }
}
